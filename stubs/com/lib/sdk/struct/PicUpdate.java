// Stand-in for the device SDK's update picture record (stubs/): nothing reads its fields.
package com.lib.sdk.struct;

public class PicUpdate {
}
