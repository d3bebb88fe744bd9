/*
 * Job entry point that takes a list of realized-change details per root (unpacked from args under
 * "mapOfDetails") and pushes impacted elements into the open configuration revisions of those
 * roots. cfgRevUpdateRealized unpacks the input, then cfgRevUpdateRealizedInternal gathers the
 * root PIDs and resolves them to configured references. It then looks up open revisions and hands
 * a map keyed by root PID to updateConfigurationRevisions. For each root and each of its open
 * revisions, that method checks every impacting change action against the revision's explicit
 * change definitions. On a match it calls updateImpactedInstances with that action's impacted
 * elements. Trace In/Out calls bracket each helper for logging.
 */
import com.dassault_systemes.plm.configrevision.impl.ConfigurationRevisionImpl;
import com.dassault_systemes.plm.configrevision.impl.ConfigurationRevisionTools;
import com.dassault_systemes.plm.configrevision.itf.ConfigurationRevisionChangeDefinition;
import com.dassault_systemes.plm.configrevision.itf.RealizedForCPID;
import com.dassault_systemes.vplm.config.appservices.interfaces.ConfigTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

public class ConfigurationRevisionUpdateRealized_mxJPO {
	
	
	/**
	 * args must unpack to a Map holding a List of RealizedForCPID under "mapOfDetails". If the key
	 * is absent, the list is null and size() in the internal method throws.
	 */
	public void cfgRevUpdateRealized(Context context,String[] args) throws Exception{
		
		try (ConfigTrace closeme = ConfigTrace.getInstance("ConfigRevisionModeler")) {
			try {
				// read input
				Map<?,?> hmInputData = (Map<?,?>) JPO.unpackArgs(args);
				List<RealizedForCPID> mapOfDetails = (List<RealizedForCPID>)  hmInputData.get("mapOfDetails");
				
				cfgRevUpdateRealizedInternal (context,mapOfDetails);
			} catch (Exception ex) {
				ConfigTrace.Trace("ConfigRevisionModeler","error during the process of the job : "+ex);
				// When the internal method throws, its own closing TraceOut is skipped, so one is
				// issued here before the original exception is rethrown unchanged.
				ConfigTrace.TraceOut("ConfigRevisionModeler");
				throw ex;
			}
		}
		return;
	}
	
	private void cfgRevUpdateRealizedInternal (Context context,List<RealizedForCPID> mapOfDetails) throws Exception{
		
		ConfigTrace.TraceIn("ConfigRevisionModeler","cfgRevUpdateRealizedInternal");
		ConfigTrace.Trace("ConfigRevisionModeler","context user : "+context.getUser());
		
		int numberOfRoots = mapOfDetails.size();
		ConfigTrace.Trace("ConfigRevisionModeler","number of root references : "+numberOfRoots);
		// retrieve roots 
		ArrayList<String> listOfRootInstances=new ArrayList<String>();
		// Null entries and entries without a root PID are skipped. If nothing remains, the empty
		// list normally yields no references and the method only traces.
		for (int i = 0; i < numberOfRoots; i++) {
			RealizedForCPID currentRoot = mapOfDetails.get(i);
			if (currentRoot != null &&  currentRoot.getRootPID()!=null){
				listOfRootInstances.add(currentRoot.getRootPID());
			}
		}
		ConfigurationRevisionTools tools = new ConfigurationRevisionTools();
		// Processing stops here unless at least one root resolves to a configured reference.
		HashSet hsRootRef = tools.retrieveReferenceData(context, listOfRootInstances);
		if (hsRootRef.size()>0){
			ConfigTrace.Trace("ConfigRevisionModeler","number of root configured references : "+hsRootRef.size());
			
			// retrieve open configuration revisions for the retrieved roots
			HashMap<String,StringList> hmOpenCfgRevisions=tools.findOpenedConfigurationRevision(context, hsRootRef);
			if (hmOpenCfgRevisions!=null && hmOpenCfgRevisions.size()>0){
				// The full input list is passed unfiltered, so entries whose root had no
				// configured reference simply find no map entry.
				updateConfigurationRevisions(context,mapOfDetails,hmOpenCfgRevisions);
			}else {
				ConfigTrace.Trace("ConfigRevisionModeler","there are no open configuration revisions for those references");
			}
		}else {
			ConfigTrace.Trace("ConfigRevisionModeler","there are no root configured references");
		}
		ConfigTrace.TraceOut("ConfigRevisionModeler");  
	}

	private void updateConfigurationRevisions(Context context, List<RealizedForCPID> mapOfDetails,HashMap<String, StringList> hmOpenCfgRevisions) throws Exception {
	    ConfigTrace.TraceIn("ConfigRevisionModeler","updateConfigurationRevisions");
	
	    int numberOfRoots = mapOfDetails.size();
	    ConfigTrace.Trace("ConfigRevisionModeler","number of root references to process : "+numberOfRoots);
	    // for each reference for which we have a matching configuration revision...
	    for (int i = 0; i <numberOfRoots; i++) {
	        // retrieve realized information
	        RealizedForCPID infoPerCa = mapOfDetails.get(i);
	        if (infoPerCa != null && infoPerCa.getRootPID()!=null){
	            String strConfiguredRefPID = infoPerCa.getRootPID();
	            ConfigTrace.Trace("ConfigRevisionModeler","root references PID : "+strConfiguredRefPID);
	
	            StringList openConfigurationRevision = hmOpenCfgRevisions.get(strConfiguredRefPID);
	            if (openConfigurationRevision!=null && openConfigurationRevision.size()>0){
	                int numberOfOpenedCfgRevision = openConfigurationRevision.size();
	                
	                ConfigTrace.Trace("ConfigRevisionModeler","this references has "+numberOfOpenedCfgRevision+" open configuration revisions");
	                for (int j = 0; j <numberOfOpenedCfgRevision; j++) {
	                    String strId = openConfigurationRevision.get(j);
	                    ConfigTrace.Trace("ConfigRevisionModeler","  reading the open configuration revision : "+strId);
	                    // Each revision is loaded anew for every input entry, so a root PID
	                    // repeated in the list has its revisions processed once per entry.
	                    ConfigurationRevisionImpl myCfgRevImpl = new ConfigurationRevisionImpl(context, strId);
	                    
	                    // check if context definition is impacted by the changes
	                    Map<String, ConfigurationRevisionChangeDefinition> hmChanges = myCfgRevImpl.getContentChangeBased(context);
	                    Set<String> impactingCAPIDs=infoPerCa.getImpactingChangeActionsPIDs();
	
	                    // identify context definition to change if there is option and impacting change actions
	                    if (hmChanges!=null && hmChanges.size()>0 && impactingCAPIDs!=null && impactingCAPIDs.size()>0){
	                        // check for each of the impacting change actions if there is a match with the context definition
	                        Iterator<String> iterImpact = impactingCAPIDs.iterator();
	                        while (iterImpact.hasNext()) {
	                            String strInputId = iterImpact.next();
	                            // An input action matches when it equals an explicit entry's key
	                            // or appears in an explicit entry's implicit list; implicit
	                            // entries are never compared directly. For example, with explicit
	                            // A listing [B] and implicit entry C, input B matches through A,
	                            // while input C does not match.
	                            boolean bMatch=false;
	                            Iterator<String> iter = hmChanges.keySet().iterator();
	                            // The scan does not stop at the first match; extra matches only
	                            // re-set the same flag.
	                            while (iter.hasNext()) {
	                                String strChangeId = iter.next();
	                                ConfigTrace.Trace("ConfigRevisionModeler","  checking input CA : "+strInputId+"  with cfgrev definition CA : "+strChangeId);
	                                ConfigurationRevisionChangeDefinition def = hmChanges.get(strChangeId);
	                                if (def.ChangeActionStatus==ConfigurationRevisionChangeDefinition.ChangeStatus.Explicit){
	                                    ConfigTrace.Trace("ConfigRevisionModeler","    cfgrev definition CA is explicit");
	                                    if (strChangeId.equals(strInputId)){
	                                        ConfigTrace.Trace("ConfigRevisionModeler","    cfgrev definition CA is explicit and is equal to the input CA");
	                                        bMatch=true;
	                                    } else {
	                                        if (def.listOfImplicitChangeActionPIDs.contains(strInputId)){
	                                            ConfigTrace.Trace("ConfigRevisionModeler","    cfgrev definition CA has one implicit CA equal to the input CA");
	                                            bMatch=true;
	                                        }
	                                    }
	                                }
	                             }
	                            // On a match, only the impacted elements recorded for this input
	                            // action are applied, and nothing happens if none were recorded.
	                            if (bMatch==true){
	                                // retrieve impacted instances
	                                Map<String, RealizedForCPID.ImpactedElements> map = infoPerCa.getChangePIDToImpactedElements();
	                                if (map!=null){
	                                    RealizedForCPID.ImpactedElements impactedElements = map.get(strInputId);
	                                    if (impactedElements!=null){
	                                        myCfgRevImpl.updateImpactedInstances(context, strInputId, impactedElements);
	                                    }
	                                }
	                            }
	                        }
	                    }
	                }
	            }else{
	                // A root with no open revision is skipped and its impacted elements are not
	                // recorded anywhere.
	                ConfigTrace.Trace("ConfigRevisionModeler","no open configuration revision on this reference");
	            }
	        }
	    }
		ConfigTrace.TraceOut("ConfigRevisionModeler");  
	}
}
