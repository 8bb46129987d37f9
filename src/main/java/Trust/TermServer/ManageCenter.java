/*
 * Keeps one trust server's evidence types, role policies, users and roles in hashtables, saves
 * them to disk by Java serialization, and decides who may hold which role. Evidence from a file or
 * from a request is checked against a role's policies, and a satisfied policy maps the user to
 * that role. A granted requestRole sets currentUser and currentRole and restarts the trust
 * algorithms. addInteraction and addInteractions then feed ratings through the selected algorithm,
 * store the result as the user's access trust and revoke roles the user no longer qualifies for,
 * so they need a granted requestRole first. prepareUpdates gathers changed trust values as
 * AccessTrust and TestifyTrust records.
 */
package Trust.TermServer;

import Trust.Common.AccessTrust;
import Trust.Common.BasicTrust;
import Trust.Common.Principal;
import Trust.Common.TestifyTrust;
import Trust.TermServer.Parser.EvidenceParser;
import Trust.TermServer.Parser.PolicyParser;
import Trust.TermServer.Parser.TypeParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ManageCenter{
	/**
	 * Status codes returned by requestRole.
	 */
	public static final int SUCCEED         = 0;
	public static final int ROLENOTEXIST    = 1;
	public static final int TRUSTISLOW      = 2;
	public static final int EVIDENCENOTENOUGH = 3;	
	public static final int NOTACCESSROLE   = 4;	
	
	/**
	 * Evidence type name to EvidenceType.
	 */
	Hashtable        definedTypes    = new Hashtable();
	/**
	 * Role name to a Vector of that role's Policy objects, so one role can have several
	 * alternative policies.
	 */
	Hashtable        definedPolicies = new Hashtable();
	/**
	 * User name to User.
	 */
	Hashtable        managedUsers    = new Hashtable();
	/**
	 * Role name to Role.
	 */
	Hashtable        managedRoles    = new Hashtable();
	/**
	 * Trust values computed for the current user, oldest first; the same Vector object is handed
	 * to the frame for drawing.
	 */
	Vector           trustValues     = new Vector();
	
	//After a user successfully holds a role, set these two variables.
	public User      currentUser     = null; //current user(test only)
	public Role      currentRole     = null; //current role(test only)
	TSFrame          frame;
	private File     savingFile;
	private String serverName;
	/**
	 * A failed load is only reported, so the tables may start empty. The walk-through roles and
	 * users are then added without replacing loaded ones: addRole skips existing names and users
	 * are added only if missing, so saved trust values survive. frame must be non-null because its
	 * drawing data is set here.
	 */
	ManageCenter( String name, TSFrame frame ){
		// Relative path, so the file lands under a save directory in the working directory.
		savingFile=new java.io.File("save/"+name+".sav");
		serverName=name;
		try{
			load();
		}catch( Exception e ){
			System.err.println("Encounter problems when loading saved data");
		}
		//set up roles and users for walking through
		addRole("University",1,0.9);
		addRole("Bureau",    1,0.9);
		if( getUser("Example_College")==null ) addUser("Example_College",1.0,0.9);
		if( getUser("Sample_Agency")==null )   addUser("Sample_Agency",  1.0,0.9);
		addMap("Example_College","University");
		addMap("Sample_Agency","Bureau");
		this.frame=frame;
		this.frame.setDrawingData(trustValues);
		
	}
	/**
	 * A missing or unreadable file returns quietly and leaves the current tables. The four tables
	 * must be read in the same order that save writes them.
	 */
	void   load() throws Exception{
		System.err.println("loading saved file");	
		FileInputStream fstream;
		try{
			fstream = new FileInputStream(savingFile);
		}catch( Exception e ){
			System.err.println("No saved file");
			return;
		}
		ObjectInputStream ostream;
		try{
			ostream = new ObjectInputStream(fstream);
		}catch( Exception e ){
			System.err.println("Can not associate data input stream");
			fstream.close();
			return;
		}
		try{
			definedTypes    = (java.util.Hashtable)ostream.readObject();
			definedPolicies = (java.util.Hashtable)ostream.readObject();
			managedRoles    = (java.util.Hashtable)ostream.readObject();
			managedUsers    = (java.util.Hashtable)ostream.readObject();
		}finally{
			ostream.close();
			fstream.close();	
		}
		// Policy.index is static, so serialization does not restore it; raising it past the
		// highest loaded policyNo keeps new numbers unique. For example, loaded numbers 0 and 3
		// set it to 4.
		for( Enumeration e1=getPolicies().elements();e1.hasMoreElements(); )
			Policy.index=Math.max(Policy.index,((Policy)e1.nextElement()).policyNo+1);
	}
	/**
	 * Writes the same four tables, in the same order, that load reads; trust history and the
	 * current user or role are not saved.
	 */
	void   save() throws Exception {
		File dir=new File("save");
		if( !dir.exists() ) dir.mkdir();
		FileOutputStream fstream;
		fstream = new FileOutputStream(savingFile);
		try{
			ObjectOutputStream ostream=new ObjectOutputStream(fstream);
			ostream.writeObject(definedTypes);
			ostream.writeObject(definedPolicies);
			ostream.writeObject(managedRoles);
			ostream.writeObject(managedUsers);	
			ostream.close();
		}finally{
			fstream.close();
		}
	}	
//evidence type process
	EvidenceType addType( EvidenceType type ){
		// Replaces any type with the same name and returns the replaced one, or null.
		return (EvidenceType)definedTypes.put(type.name,type);
	}
	/**
	 * Types are added only after the whole file parses; any error is printed and nothing is added.
	 */
	void         addType( File file ){
		try( FileInputStream in=new FileInputStream(file) ){
			TypeParser   parser=new TypeParser(in);
			addTypes(parser.Goal());
		}catch( Exception e ){
			System.out.println(e.toString());
		}
	}
	void         deleteType( String typeName ){ definedTypes.remove(typeName);}
	EvidenceType getType( String typeName )   { return (EvidenceType)definedTypes.get(typeName);}
	void         addTypes( Vector types ){
		if( types == null ) return ;
		for( int i = 0; i < types.size() ; i++ ){
			addType((EvidenceType)(types.elementAt(i)));
		}	
	}
	/**
	 * Returns a new Vector, so changing it does not change the stored types.
	 */
	Vector       getTypes(){
		Vector  types=new Vector();
		for( Enumeration e1=definedTypes.elements();e1.hasMoreElements(); )
		{
			types.addElement(e1.nextElement());
		}
		return types;
	}	
//end for evidence type
//policy processing
	void addPolicy( File file ){
		try( FileInputStream in=new FileInputStream(file) ){
			PolicyParser parser=new PolicyParser(in);
			addPolicies(parser.Goal());
		}catch( Exception e ){
			System.out.println(e.toString());
		}	
	}

	/**
	 * Creates the role's list on its first policy; the same policy can be added twice.
	 */
	void addPolicy( Policy policy ){
		Vector   policies=(Vector)definedPolicies.get(policy.roleName);
		if( policies == null ){
			policies = new Vector();
			definedPolicies.put(policy.roleName,policies);
		}
		policies.addElement(policy);		
	}
	/**
	 * Removes only the first policy with that number. An unknown role or number does nothing, and
	 * an emptied list stays in the table.
	 */
	void deletePolicy( String roleName,int policyNo ){
		Vector policies=(Vector)definedPolicies.get(roleName);
		if( policies == null ) return;
		for( int i=0; i< policies.size(); i ++ ){
			Policy   tmpPolicy = (Policy)policies.elementAt(i);
			if( tmpPolicy.policyNo == policyNo ){
				policies.removeElement(tmpPolicy);
				return;
			}
		}
		return;
	}
	void addPolicies( Vector p ){
		if( p == null ) return ;
		for( int i = 0; i < p.size() ; i++ ){
			addPolicy((Policy)(p.elementAt(i)));
		}	
	}	
	/**
	 * Flattens every role's list into one new Vector, in hashtable order.
	 */
	Vector       getPolicies(){
		Vector  policies=new Vector();
		for( Enumeration e1=definedPolicies.elements();e1.hasMoreElements(); )
		{
			policies.addAll((Vector)e1.nextElement());
		}
		return  policies;
	}
	/**
	 * Returns the stored list itself, or null when the role has no policies.
	 */
	Vector getPolicies(Role r){
		return (Vector)definedPolicies.get(r.name);	
	}
//end for Policy
//Make decision for a entity
	void loadEvidence( File file ){
		try( FileInputStream in=new FileInputStream(file) ){
			EvidenceParser parser=new EvidenceParser(in);
			evaluate(parser.Goal());
		}catch( Exception e ){
			System.out.println(e.toString());
		}			
	}
	/**
	 * The first instance's subject is taken as the user for all the evidence, and unknown users
	 * are ignored. Each role's policy list goes to mapRole, so one call can map the user to
	 * several roles.
	 */
	void   evaluate( Vector evidence ){
		if( evidence.size() == 0 ) return;
		String userName=((EvidenceInstance)evidence.elementAt(0)).subject;
		if( managedUsers.get(userName) == null ) return;
		for( Enumeration e1=definedPolicies.elements();e1.hasMoreElements(); )
		{
			Vector p=(Vector)e1.nextElement();
			mapRole(p,userName,evidence);
		}
	}
	/**
	 * Every unit must pass. A unit naming an undefined type fails the policy, and a policy with no
	 * units is always satisfied.
	 */
	boolean       satisfy( Policy p, Vector ev ){
		for( int i=0; i<p.policyUnits.size();i++ ){
			PolicyUnit   sp=(PolicyUnit)p.policyUnits.elementAt(i);
			EvidenceType  ty=getType(sp.type);
			if( ty==null ) return false;
			if( !sp.evalute(ty,ev,this) ) return false;
		}
		return true;
	}
	/**
	 * Changes instances in place: believe is scaled by the issuer's testify trust and truncated,
	 * and uncertain is recomputed so the three parts still add to 100. For example, believe 80,
	 * disbelieve 10 and trust 0.5 become believe 40 and uncertain 50. Issuers that are not known
	 * users are left as they are.
	 */
	void rewriteEvidence( Vector evidence ){
		if( evidence == null ) return ;
		for( int i=0; i<evidence.size(); i++ ){
			EvidenceInstance   evi=(EvidenceInstance)evidence.elementAt(i);
			User   u  =getUser(evi.issuer);
			if( u != null ){
				evi.believe=new Integer((int)(evi.believe.doubleValue()*u.testifyTrust));
				evi.uncertain = new Integer( 100 - evi.believe.intValue() - evi.disbelieve.intValue() );
			}
		}	
	}
//end for evaluation
//Role management
	void addRole(Vector r){
		for( int i=0; i<r.size();i++ )
		{
			Role      role=(Role)r.elementAt(i);
			if( managedRoles.get(role.name)==null )
				managedRoles.put(role.name,role);
		}
	}
	/**
	 * Returns false and keeps the existing role when the name is taken.
	 */
	boolean  addRole( String name,int type ){
		if( managedRoles.get(name) == null ){
			managedRoles.put(name,new Role(name,type));
			return true;
		}else
			return false;
	}
	boolean  addRole( String name, int type, double trust ){
		if( managedRoles.get(name) == null ){
			managedRoles.put(name,new Role(name,type, trust));
			return true;
		}else
			return false;
	}
	Vector   getRoles(){
		return new Vector(managedRoles.values());
	}
	Role     getRole( String name ){
		return (Role)managedRoles.get(name);
	}
//end for role management
//User management

	double defaultAccessTrust=0.5; 
	double defaultTestifyTrust=0.5;

	/**
	 * Unlike addRole, this replaces any existing user with the same name.
	 */
	void   addUser( String name )
	{
		managedUsers.put(name,new User(name,defaultAccessTrust,defaultTestifyTrust));
	}

	void   addUser( String name ,double rtrust,double trust )
	{
		managedUsers.put(name,new User(name,rtrust,trust));	
	}
	/**
	 * Skips names already present. For new users it rebuilds the role side of each listed mapping
	 * through addMap, which keeps it only if the role exists and the user can hold it.
	 */
	void   addUser( Vector u ){
		for( int i=0; i<u.size();i++ )
		{
			User      user=(User)u.elementAt(i);
			if( managedUsers.get(user.name)==null )
			{
				managedUsers.put(user.name,user);
				for( int j=0; j<user.roles.size(); j++ )
					addMap(user.name,(String)user.roles.elementAt(j));
			}
		}
	}
	Vector getUsers()
	{
		return new Vector(managedUsers.values());	
	}
	User   getUser( String name ){
		return (User)managedUsers.get(name);
	}
	/**
	 * Both the user and the role must exist and the user must qualify; both sides of the mapping
	 * are then updated so they stay in step.
	 */
	boolean    addMap( String u, String r ){
		User    user=(User)managedUsers.get(u);
		Role    role=(Role)managedRoles.get(r);
		if( user != null && role != null ){
			if( user.canHold(role) ){
				user.addRole(r);
				role.addUser(u);
				return true;
			}else
				return false;
		}else 
			return false;
	}
	void   deleteMap(User user,Role role){
		if( user != null && role != null ) user.removeRole(role.name);
		if( role != null && user != null ) role.removeUser(user.name);
	}
	void   deleteMap( String u, String r ){
		deleteMap((User)managedUsers.get(u),(Role)managedRoles.get(r));
	}
	boolean holdRole( String u, String r ){
		User    user=(User)managedUsers.get(u);
		if( user == null )
			return false;
		return user.holdRole(r);	
	}
	boolean containUser( String r , String u )
	{
		Role   role=(Role)managedRoles.get(r);
		if( role == null ) return false;
		return role.containUser(u);
	}
	/**
	 * Tries the policies in order and stops at the first one that is satisfied and whose mapping
	 * succeeds; a satisfied policy whose mapping fails moves on to the next.
	 */
	boolean    mapRole( Vector p, String userName, Vector ev ){
		for( int i=0; i<p.size(); i++ ){
			Policy rp=(Policy)p.elementAt(i);
			if( satisfy(rp,ev) )
				if( addMap(userName,rp.roleName) )
					return true;	
		}
		return false;
	}
	/**
	 * Walks the user's roles from the end because deleteMap removes entries from that same list,
	 * which would otherwise shift the indices still to visit. Returns true if at least one role
	 * was revoked.
	 */
	boolean   revokeRole( User u ){
		if( u == null ) return false;
		boolean ret=false;
		for( int j=u.roles.size()-1; j >=0; j-- ){
			Role r=getRole((String)u.roles.elementAt(j));
			if( r == null ) continue;
			if( !u.canHold(r) ){
				deleteMap(u,r);
				frame.addEvent(new String("Role "+r.name+" has been revoked from user "+u.name),false);		
				ret=true;
			}
		}
		return ret;
	}
//End for user management
//Trust production algorithms
	AlgEWI      algEWI=new AlgEWI();
	AlgDWT      algDWT=new AlgDWT(0.9);
	AlgSTQD     algSTQD=new AlgSTQD(0.05,0.1);
	AlgSTQDS    algSTQDS=new AlgSTQDS(0.05,0.1,0.18,5,0.9,0.1,2.0);
	TrustProductionAlgorithm currentAlg=algEWI;
	TrustProductionAlgorithm getCurrentAlg(){return currentAlg;}
	/**
	 * Accepts 0 to 3; any other value keeps the current algorithm.
	 */
	void setCurrentAlg( int i ){
		switch( i ){
		case 0: currentAlg=algEWI;break;
		case 1: currentAlg=algDWT;break;
		case 2: currentAlg=algSTQD;break;
		case 3: currentAlg=algSTQDS;break;
		}
	}
	/**
	 * Appends the selected algorithm's output for this rating to the shared history.
	 */
	void  computeTrust( double rating ){
		trustValues.addElement(new Double(currentAlg.compute(rating)));
	}
	/**
	 * Resets all four algorithms, not only the selected one.
	 */
	void  resetAlgs(){
		algSTQDS.reset();
		algSTQD.reset();
		algDWT.reset();
		algEWI.reset();
	}
	/**
	 * Returns 0.5 when nothing has been computed yet.
	 */
	double  getCurrentTrust(){
		if( trustValues.size() == 0 ) return 0.5;
		Double db=(Double)trustValues.lastElement();
		if( db != null )
			return db.doubleValue();
		else return 0.5;
	}
//End for trust production algorithms
//Process request and interaction rating
	int requestRole( String userName, String roleName, Vector evidence ){
		int status= ROLENOTEXIST;
		Role role=getRole(roleName);
		if( role == null ){
			frame.addEvent(new String("Rquest from "+userName+" for the role "+roleName+" is denied, because the role does not exist."));
			return status;
		}			
		if( role.type != 2 ){
			frame.addEvent(new String("Rquest from "+userName+" for the role "+roleName+" is denied, because it is not an access role."));
			return NOTACCESSROLE;
		} //step 1, obtain the trustValue or prepare to obtain it from other servers
		User u=getUser(userName);
		double trustValue=0;
		// Unknown requesters get their access reputation from the frame; -1 means none was found.
		if( u == null ){
			trustValue=frame.getReputation(userName,BasicTrust.ACCESS);
		}else
			trustValue=u.accessTrust;
		// With no reputation the default access trust is compared instead. For example, a required
		// trust of 0.9 against the default 0.5 gives TRUSTISLOW.
		if( (trustValue!=-1.0 && trustValue < role.requiredTrust) ||
        (trustValue == -1 && defaultAccessTrust < role.requiredTrust) ){
			frame.addEvent(new String("Rquest from "+userName+" for the role "+roleName+" is denied, because the trust requirement is not met."));
			return TRUSTISLOW;
		} 
		if( u==null || !u.holdRole(roleName) ){
// step2. the evidence is contained in the request
			Vector policies=getPolicies(role);
			if( policies !=null  ){
				if( evidence == null ){
					frame.addEvent(new String("Rquest from "+userName+" for the role "+roleName+" is denied, because no evidence is provided."));
					return EVIDENCENOTENOUGH;
				}else{
					// Issuer trust is applied to the evidence before any policy sees it.
					rewriteEvidence(evidence);
				}
				// i is kept after the loop so that i equal to the list size means no policy was
				// satisfied.
				int i=0;
				for( i=0; i<policies.size(); i++ ){
					if( satisfy((Policy)policies.elementAt(i),evidence) ) break;
				}
				if( i == policies.size() ){
					frame.addEvent(new String("Rquest from "+userName+" for the role "+roleName+" is denied, because the evidence is not enough."));
					return EVIDENCENOTENOUGH;
				}
			}
		}
		// Unknown requesters are added with their reputation as access trust, or with both
		// defaults when there was none.
		if( u==null )
			if( trustValue==-1.0 )
				addUser(userName);
			else
				addUser(userName,trustValue,defaultTestifyTrust);
//end step 2
		addMap(userName,roleName);
		frame.addEvent(new String("Rquest from "+userName+" for the role "+roleName+" is granted."));
		frame.setUserList();
		frame.setRoleList();
// Assume the user has successfully hold the role
// Start to compute the trust value
		currentUser=getUser(userName);
		currentRole=role;
// step3 initialize the trust production algorithms
		resetAlgs();
		// clear rather than a new Vector, so the frame keeps drawing the same list it was given.
		trustValues.clear();
		// The first point of the new history is the user's current access trust.
		computeTrust(currentUser.accessTrust);
// End for step 3
		frame.showDrawing();
		frame.setCurrentUser(currentUser.name);
		return SUCCEED;
	}//request for a role
	/**
	 * Needs a prior granted requestRole, since it uses currentUser and currentRole. Returns 1
	 * while the user can still hold the current role, else 0.
	 */
	int addInteraction( double rating ){
		computeTrust(rating);
		frame.addEvent(new String("New interaction, rating is: "+String.valueOf(rating)),false);
		frame.showDrawing();
		frame.refreshEvents();
		// The newest computed value becomes the user's access trust, which revokeRole and canHold
		// then test.
		currentUser.setAccessTrust(((Double)trustValues.lastElement()).doubleValue());
// Check if any role should be revoked from the user
		if( revokeRole(currentUser) ){
			frame.setUserList();
			frame.setRoleList();	
		}
// End check if any role should be revoked from the user
		if( !currentUser.canHold(currentRole) )
			return 0;
		else	
			return 1;
	}
	/**
	 * Each element must be a Double. Processing stops at the first rating after which the current
	 * role can no longer be held, so later ratings are not applied.
	 */
	int addInteractions( Vector r ){
		frame.addEvent("Interaction Sequence",false);
		for( int i=0; i < r.size(); i++ ){
			computeTrust(((Double)r.elementAt(i)).doubleValue());
			currentUser.setAccessTrust(((Double)trustValues.lastElement()).doubleValue());
			if( currentUser.canHold(currentRole) )
				continue;
			else
				break;
		}
		frame.showDrawing();
// Check if any role should be revoked from the user
		frame.refreshEvents();
		if( revokeRole(currentUser) ){
			frame.setUserList();
			frame.setRoleList();	
		}
// End check if any role should be revoked from the user
		if( !currentUser.canHold(currentRole) )
			return 0;
		else	
			return 1;
	}
//End process interaction rating
// function for transaction
	Vector prepareUpdates(){
		Vector updates=new Vector();
		Vector users =getUsers(); if( users == null ) return updates;
		for( int i=0; i<users.size(); i ++ ){
			User user=(User)users.elementAt(i);
			if( user.updateAccessTrust ){
				updates.addElement(new AccessTrust(new Principal(serverName),new Principal(user.name),user.accessTrust));
				user.updateAccessTrust=false;
			}
			if( user.updateTestifyTrust ){
				updates.addElement(new TestifyTrust(new Principal(serverName),new Principal(user.name),user.testifyTrust));
				user.updateTestifyTrust=false;
			}				
		}
		return updates;
	}

}
