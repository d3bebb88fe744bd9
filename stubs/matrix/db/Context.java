// Stand-in for the ENOVIA session: its user, its locale and an in-memory database of business objects.
package matrix.db;

import com.dassault_systemes.plm.configrevision.itf.ConfigurationRevisionChangeDefinition;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Context {
    private String user;
    /** change action PID to its current state, such as "Complete" */
    public final Map<String, String> changeActionStates = new HashMap<>();
    /** configuration revision id to the stored revision */
    public final Map<String, ConfigurationRevision> configurationRevisions = new HashMap<>();

    public Context(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    public static class ConfigurationRevision {
        public final String referencePID;
        public boolean open = true;
        /** change action PID to its definition */
        public final Map<String, ConfigurationRevisionChangeDefinition> content = new HashMap<>();
        /** change action PID to the PIDs of the instances it impacted */
        public final Map<String, List<String>> impactedInstances = new HashMap<>();

        public ConfigurationRevision(String referencePID) {
            this.referencePID = referencePID;
        }
    }
}
