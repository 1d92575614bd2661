// Stand-in for the Facebook Android SDK's CallbackManager (stubs/): routes activity results to handlers by request code.
package com.facebook;

import android.content.Intent;
import java.util.HashMap;
import java.util.function.BiConsumer;

public class CallbackManager {
    private final HashMap<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() { return new CallbackManager(); }
    }

    public void register(int requestCode, BiConsumer<Integer, Intent> handler) {
        handlers.put(requestCode, handler);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> h = handlers.get(requestCode);
        if (h == null) return false;
        h.accept(resultCode, data);
        return true;
    }
}
