// Stand-in for the ENOVIA MQL command runner: runs the notice command, which shows its message to the user.
package com.matrixone.apps.domain.util;

import matrix.db.Context;

public class MqlUtil {
    /**
     * Unlike ENOVIA, which runs any MQL, this stub accepts only notice.
     */
    public static String mqlCommand(Context context, String command, String[] args) throws Exception {
        for (int i = args.length; i > 0; i--) {
            command = command.replace("$" + i, String.valueOf(args[i - 1]));
        }
        if (!command.startsWith("notice ")) {
            throw new Exception("MQL command not known to this stand-in: " + command);
        }
        System.out.println(command.substring("notice ".length()));
        return "";
    }
}
