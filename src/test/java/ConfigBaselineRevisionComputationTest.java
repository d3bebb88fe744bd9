/*
 * Checks the trigger with revision computation active: on a revision whose changes are all
 * complete, the first call returns 0 and closes the revision, and a second call on the now closed
 * revision returns 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import matrix.db.Context;

import org.junit.Test;

// Runs with CFG_deactivateCfgRevEffComputation set (see pom.xml).
public class ConfigBaselineRevisionComputationTest {
    @Test
    public void computesAndClosesTheRevisionThenFailsOnTheClosedOne() throws Exception {
        Context context = ConfigBaselineRevisionTriggerTest.contextWithRevision("Complete", "Complete");
        ConfigBaselineRevisionTrigger_mxJPO trigger = new ConfigBaselineRevisionTrigger_mxJPO();

        assertEquals(0, trigger.mxMain(context, new String[] {"REV"}));
        assertFalse(context.configurationRevisions.get("REV").open);
        // The test expects the status 1 here, not an exception, when the revision can no longer be
        // computed.
        assertEquals(1, trigger.mxMain(context, new String[] {"REV"}));
    }
}
