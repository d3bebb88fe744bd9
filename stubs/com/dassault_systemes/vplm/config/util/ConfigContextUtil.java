// Stand-in for the 3DEXPERIENCE user agent switch: the context runs as "User Agent" until close() gives it back its user.
package com.dassault_systemes.vplm.config.util;

import matrix.db.Context;

public class ConfigContextUtil implements AutoCloseable {
    private final Context context;
    private final String user;

    private ConfigContextUtil(Context context) {
        this.context = context;
        this.user = context.getUser();
        context.setUser("User Agent");
    }

    public static ConfigContextUtil switchToUserAgent(Context context, String application) {
        return new ConfigContextUtil(context);
    }

    @Override
    public void close() {
        context.setUser(user);
    }
}
