/*
 * Operator in a policy unit's postfix expression. Comparison operators test an evidence attribute
 * value against a policy literal and yield a Value weighted by the evidence's PE. AND and OR
 * combine two Values by taking the smaller or larger p. toString gives the symbol used when
 * printing policies.
 */
package Trust.TermServer;

import java.io.Serializable;

public class Op implements Serializable{
	public static final int AND    = 3;
	public static final int OR     = 4;
	public static final int EQ     = 5;
	public static final int NEQ    = 6;
	public static final int GT     = 7;
	public static final int LT     = 8;
	public static final int EGT    = 9;
	public static final int ELT    = 10;
	int type;
	public Op( int t ) { type=t; }
	public String toString(){
		switch( type ){
		case AND: return new String(" AND ");
		case OR : return new String(" OR ");
		case EQ : return new String(" == ");
		case NEQ: return new String(" != ");
		case GT : return new String(" > ");
		case LT : return new String(" < ");		
		case EGT : return new String(" >= ");
		case ELT : return new String(" <= ");
		}
		return new String(" invalid operator ");
	}
	/**
	 * True for comparisons, which take an attribute and a literal; false for AND and OR, which
	 * combine earlier results.
	 */
	boolean  basic(){
		return (type != AND && type !=OR);
	}
	/**
	 * ov is the evidence value and param the policy literal; a Null value gives 0. String literals
	 * support only EQ and NEQ, and other operators give 0. A failed NEQ gives 1-PE instead of 0.
	 */
	Value    compute( Object ov,Object param, double PE ){
		if( ov instanceof Null ) return new Value(0);
		if( param instanceof String ){
			String s=(String)param;
			String s1=(String)ov;
			// string operands only support equality tests
			switch( type ){
			case EQ:
				if( s.equals(s1) ) return new Value(PE);
				else return new Value(0);
			case NEQ:
				if( !s.equals(s1) ) return new Value(PE);
				else return new Value(1-PE);
			default:
			}
		}else{
			// Numeric tests compare the evidence value2 against the literal value1: GT with
			// literal 3 and evidence 5 gives PE.
			int value1=((Integer)param).intValue();
			int value2=((Integer)ov).intValue();
			switch( type ){
			case EQ:
				if( value1 == value2 ) return new Value(PE);
				else return new Value(0);				
			case NEQ:
				if( value1 != value2 ) return new Value(PE);
				else return new Value(1-PE);				
			case GT:
				if( value2 > value1 ) return new Value(PE);
				return new Value(0);
			case	LT:
				if( value2 < value1 ) return new Value(PE);
				return new Value(0);	
			case	EGT :
				if( value2 >= value1 ) return new Value(PE);
				else return new Value(0);
			case	ELT :
				if( value2 <= value1 ) return new Value(PE);
				return new Value(0);
			default:
			}
		}
		return new Value(0);		
	}
	/**
	 * Returns one of the operand objects itself. On a tie AND returns left and OR returns right.
	 */
	Value    compute( Value left, Value right ){
		switch( type ){
		case AND:
			if( (left.p) > (right.p) ) return right;
			else return left;
		case OR:
			if( (left.p) > (right.p) ) return left;
			else return right;
		default:
			return new Value(0);
		}
	}	
}
