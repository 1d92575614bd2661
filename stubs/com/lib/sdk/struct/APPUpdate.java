// Stand-in for the device SDK's app update record (stubs/): nothing reads its fields.
package com.lib.sdk.struct;

public class APPUpdate {
}
