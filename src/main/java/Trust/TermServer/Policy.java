/*
 * Describes one way to obtain a role: every one of its units must hold. toString joins the units
 * with ^, and each policy takes a number from a shared counter.
 */
package Trust.TermServer;

import java.io.Serializable;
import java.util.Vector;

public class Policy implements Serializable{
	String   roleName;
	Vector policyUnits;
	int    policyNo;
	/**
	 * Static, so it is not serialized; ManageCenter.load raises it after loading.
	 */
	static int index=0;
	public Policy( String name ){
		roleName=new String(name);
		policyUnits=new Vector();
		policyNo=index++;
	}
	public void addUnit( PolicyUnit unit ){
		policyUnits.addElement(unit);
	}
	public String toString(){
		String str=new String(roleName);
		str+=" ::= ";
		for( int i=0; i< policyUnits.size();i++ ){
			PolicyUnit   unit=(PolicyUnit)policyUnits.elementAt(i);
			str +=unit.toString();
			if( i < policyUnits.size()-1 )
				str+=" ^ ";
		}
		return str;
	}
	
}
