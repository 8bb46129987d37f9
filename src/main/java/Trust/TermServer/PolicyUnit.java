/*
 * Describes one condition of a policy: evidence of a named type, from an issuer holding the named
 * role, whose expression score reaches the reliability percentage. At least redundency such
 * instances must pass. ops holds the expression in postfix: attribute, literal and comparison,
 * with AND or OR combining earlier results on a stack.
 */
package Trust.TermServer;

import java.io.Serializable;
import java.util.Stack;
import java.util.Vector;

public class PolicyUnit implements Serializable{
	String type;
	String issuer;
	int      redundency;
	int    reliability;
	Vector ops = new Vector();
	/**
	 * One passing instance is required unless set otherwise.
	 */
	public PolicyUnit()
	{
		redundency=1;
	}
	public void setIssuer( String is )
	{
		issuer=new String(is);
	}
	public void setRedundency( String ds )
	{
		redundency=(new Integer(ds)).intValue();
	}
	public void setType( String s )
	{
		type=new String(s);
	}
	public void setReliability( int R )
	{
		reliability=R;
	}
	public void setReliability( String s )
	{
		reliability=(new Integer(s)).intValue();
	}
	public void addOp( Op op )
	{
		ops.addElement(op);
	}
	public void addOprand( Object op )
	{
		ops.addElement(op);
	}	
	/**
	 * Finds the attribute's position in the type and returns the instance's value at that index.
	 */
	Object getRealParameter( AttributeValue av,EvidenceType evt,EvidenceInstance ev ){
		Attribute att=evt.getAttribute(av.attrName);
		int ik=evt.attributes.indexOf(att);
		return ev.values.elementAt(ik);
	}
	/**
	 * The instance must match the type's size and name, its issuer must hold the role named by
	 * issuer, and required attributes must not be Null. For each comparison operator, the two
	 * elements before it serve as attribute and literal: ops [age, 18, EGT] pushes one Value.
	 */
	public boolean evalute( EvidenceType t, EvidenceInstance evin, ManageCenter mc ){
		if( t.attributes.size() != evin.values.size() ) return false;
		if( !mc.holdRole(evin.issuer,issuer) ) return false;
		if( !t.name.equals(evin.type) ) return false;
		for( int i = 0 ; i < evin.values.size(); i ++ ){
			Attribute att=(Attribute)t.attributes.elementAt(i);
			if( !att.optional && (evin.values.elementAt(i) instanceof Null) ) return false;
		}
		Stack stack=new Stack();
		for( int i=0;i<ops.size();i++ ){
			Object   obj=ops.elementAt(i);
			if( obj instanceof Op ){
				Op    op=(Op)obj;
				Value value;
				if( op.basic() )
					value=op.compute(
					getRealParameter((AttributeValue)ops.elementAt(i-2),t,evin),
					ops.elementAt(i-1),evin.getPE()
					);
				else
					value=op.compute((Value)stack.pop(),(Value)stack.pop());
				stack.push(value);
			}
		}
		// The score is scaled to a percentage: p 0.8 gives 80, which passes a reliability of 75.
		return ((Value)stack.pop()).p*100 >= reliability;
	}
	/**
	 * Counts passing instances and stops once redundency is reached.
	 */
	public boolean evalute( EvidenceType t, Vector evs, ManageCenter mc ){
		int count=0;
		for( int i=0; i<evs.size() && count<redundency; i ++ )
			if( evalute(t,(EvidenceInstance)evs.elementAt(i),mc) ) count++;
		return  (count>=redundency);
	}
	public String toString(){
		String str=new String("[");
		str+=(issuer+" "+type+"{ ");
		str+=(" ");		
		for( int i=0; i<ops.size();i++ ){
			if( ops.elementAt(i) instanceof String ){
				String   s=(String)ops.elementAt(i);
				str+=s;
			}else
			if( ops.elementAt(i) instanceof Integer ){
				Integer   in=(Integer)ops.elementAt(i);
				str+=in.toString();
			}else
			if( ops.elementAt(i) instanceof AttributeValue ){
				AttributeValue   av=(AttributeValue)ops.elementAt(i);
				str+=av.toString();
			}else
			if( ops.elementAt(i) instanceof Op ){
				Op   op=(Op)ops.elementAt(i);
				str+=op.toString();
			}
			else
			str+=" invalid oprand ";
			str+=" ";
		}
		str+="} ";
		str+=(String.valueOf(reliability)+" , "+redundency+"]");
		return str;
	}
}
