/*
 * Tests the realized-changes JPO. Each RealizedForCPID is packed under "mapOfDetails", as the host
 * would pass it. The tests then check which change actions get impacted instances recorded on a
 * revision. A change is recorded when it is Explicit content, or implicit in an Explicit
 * definition, on an open revision whose reference PID equals the detail's root PID. Closed
 * revisions, roots without a revision, Implicit-status content and changes outside the content get
 * nothing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.plm.configrevision.itf.ConfigurationRevisionChangeDefinition;
import com.dassault_systemes.plm.configrevision.itf.ConfigurationRevisionChangeDefinition.ChangeStatus;
import com.dassault_systemes.plm.configrevision.itf.RealizedForCPID;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;

import org.junit.Test;

public class ConfigurationRevisionUpdateRealizedTest {
    /**
     * Each change PID gets one impacted instance named after it. For example, CA-1 maps to
     * ["CA-1-instance"], so each recorded list shows which change produced it.
     */
    private static RealizedForCPID realized(String rootPID, String... changePIDs) {
        RealizedForCPID realized = new RealizedForCPID(rootPID);
        for (String pid : changePIDs) {
            realized.getImpactingChangeActionsPIDs().add(pid);
            realized.getChangePIDToImpactedElements().put(pid, new RealizedForCPID.ImpactedElements(pid + "-instance"));
        }
        return realized;
    }

    /**
     * All details go into one serialized map under "mapOfDetails", and the JPO is called once.
     */
    private static void run(Context context, RealizedForCPID... details) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mapOfDetails", List.of(details));
        new ConfigurationRevisionUpdateRealized_mxJPO().cfgRevUpdateRealized(context, JPO.packArgs(map));
    }

    @Test
    public void recordsExplicitAndImplicitMatchesOnTheOpenRevision() throws Exception {
        Context context = ConfigBaselineRevisionTriggerTest.contextWithRevision("Complete", "Complete");

        // CA-1 matches as Explicit content. CA-2 matches only because CA-1's definition lists it
        // as implicit.
        run(context, realized("REF", "CA-1", "CA-2"));

        Map<String, List<String>> recorded = context.configurationRevisions.get("REV").impactedInstances;
        assertEquals(List.of("CA-1-instance"), recorded.get("CA-1"));
        assertEquals(List.of("CA-2-instance"), recorded.get("CA-2"));
    }

    @Test
    public void leavesClosedRevisionsUnconfiguredReferencesAndOtherChangesAlone() throws Exception {
        Context context = ConfigBaselineRevisionTriggerTest.contextWithRevision("Complete", "Complete");
        Context.ConfigurationRevision open = context.configurationRevisions.get("REV");
        // a change action with the Implicit status in the content is no match either
        open.content.put("CA-3", new ConfigurationRevisionChangeDefinition(ChangeStatus.Implicit));
        Context.ConfigurationRevision closed = new Context.ConfigurationRevision("CLOSED-REF");
        closed.content.put("CA-1", new ConfigurationRevisionChangeDefinition(ChangeStatus.Explicit));
        closed.open = false;
        context.configurationRevisions.put("CLOSED", closed);

        // Three details are passed. For REF, CA-3 has Implicit status and CA-9 is not in the
        // content. For CLOSED-REF, CA-1 sits on a closed revision. UNCONFIGURED has no revision at
        // all.
        run(context, realized("REF", "CA-3", "CA-9"), realized("CLOSED-REF", "CA-1"), realized("UNCONFIGURED", "CA-1"));

        // The open revision stays empty even though its root PID REF matched.
        assertTrue(open.impactedInstances.isEmpty());
        assertTrue(closed.impactedInstances.isEmpty());
    }
}
