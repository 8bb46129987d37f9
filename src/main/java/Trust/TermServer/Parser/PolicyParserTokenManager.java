package Trust.TermServer.Parser;

import java.io.IOException;
import java.io.PrintStream;

public class PolicyParserTokenManager implements PolicyParserConstants
{
    public PrintStream debugStream = System.out;
    static final int[] jjnextStates = {6, 7, 7};
    public static final String[] jjstrLiteralImages = {"", null, null, null, null, null, "{", "}", ";", ",", "[", "]", "\"", "::=", "^", "&&", "||", "(", ")", "==", "!=", ">", "<", ">=", "<=", null, null, null, null, null, null};
    public static final String[] lexStateNames = {"DEFAULT"};
    static final long[] jjtoToken = {0xfffffc1L};
    static final long[] jjtoSkip = {0x3EL};
	private JavaCharStream input_stream;
    private final int[] jjrounds = new int[8];
    private final int[] jjstateSet = new int[16];
    protected char curChar;
    int curLexState = 0;
    int defaultLexState = 0;
    int jjnewStateCnt;
    int jjround;
    int jjmatchedPos;
    int jjmatchedKind;
    
    public PolicyParserTokenManager(JavaCharStream javacharstream) {
        input_stream = javacharstream;
    }
    
    public PolicyParserTokenManager(JavaCharStream javacharstream, int i) {
        this(javacharstream);
        SwitchTo(i);
    }
    
    public void ReInit(JavaCharStream javacharstream) {
        jjnewStateCnt = 0;
        jjmatchedPos = 0;
        curLexState = defaultLexState;
        input_stream = javacharstream;
        ReInitRounds();
    }
    
    public void ReInit(JavaCharStream javacharstream, int i) {
        ReInit(javacharstream);
        SwitchTo(i);
    }
    
    private final void ReInitRounds() {
        jjround = 0x80000001;
        int i = 8;
        do {
            if (i-- <= 0) break;
            jjrounds[i] = 0x80000000;
        } while (true);
    }
    
    public void SwitchTo(int i) {
        if (i >= 1 || i < 0) throw new TokenMgrError(new StringBuffer().append("Error: Ignoring invalid lexical state : ").append(i).append(". State unchanged.").toString(), 2);
        curLexState = i;
    }
    
    public final Token getNextToken() {
        Object obj = null;
        int i;
        while (true) {
            try
            {
            	curChar = input_stream.BeginToken();
            } catch (IOException ioe) {
            	jjmatchedKind = 0;
				obj = jjFillToken();
				return ((Token) (obj));
            }
            try 
            {
            	input_stream.backup(0);
            	// skip whitespace characters
            	while (curChar <= ' ' && (0x100003600L & 1L << curChar) != 0L)
            		curChar = input_stream.BeginToken();
            } 
            catch (IOException ioe)
            {
            	continue;
            }

            jjmatchedKind = 0x7fffffff;
            jjmatchedPos = 0;
            i = jjMoveStringLiteralDfa0_0();
            if (jjmatchedKind == 0x7fffffff) {
                break;
            }
            if (jjmatchedPos + 1 < i) input_stream.backup(i - jjmatchedPos - 1);
            if ((jjtoToken[jjmatchedKind >> 6] & 1L << (jjmatchedKind & 0x3f)) != 0L) {
                Token token = jjFillToken();
                return token;
            }
        }

        int j = input_stream.getEndLine();
        int k = input_stream.getEndColumn();
        String s = null;
        boolean flag = false;
        try {        	
			input_stream.readChar();
			input_stream.backup(1);
		} 
		catch (IOException ioe) 
		{
			flag = true;
			s = i > 1 ? input_stream.GetImage() : "";
			if(curChar == '\n' || curChar == '\r')
			{
				j++;
				k = 0;
			}
			else
			{
				k++;
			}
		}

        if (!flag) {
        	input_stream.backup(1);
        	s = i > 1 ? input_stream.GetImage() : "";
        }
        
        throw new TokenMgrError(flag, curLexState, j, k, s, curChar, 0);
    }
    
    private final void jjAddStates(int i, int j) {
        do jjstateSet[jjnewStateCnt++] = jjnextStates[i]; while (i++ != j);
    }
    
    private final void jjCheckNAdd(int i) {
        if (jjrounds[i] != jjround) {
            jjstateSet[jjnewStateCnt++] = i;
            jjrounds[i] = jjround;
        }
    }
    
    private final void jjCheckNAddStates(int i) {
        jjCheckNAdd(jjnextStates[i]);
        jjCheckNAdd(jjnextStates[i + 1]);
    }
    
    private final void jjCheckNAddStates(int i, int j) {
        do jjCheckNAdd(jjnextStates[i]); while (i++ != j);
    }
    
    private final void jjCheckNAddTwoStates(int i, int j) {
        jjCheckNAdd(i);
        jjCheckNAdd(j);
    }
    
    private final Token jjFillToken() {
        Token token = Token.newToken(jjmatchedKind);
        token.kind = jjmatchedKind;
        String s = jjstrLiteralImages[jjmatchedKind];
        token.image = s != null ? s : input_stream.GetImage();
        token.beginLine = input_stream.getBeginLine();
        token.beginColumn = input_stream.getBeginColumn();
        token.endLine = input_stream.getEndLine();
        token.endColumn = input_stream.getEndColumn();
        return token;
    }
    
    private final int jjMoveNfa_0(int i, int j) {
        int startsAt = 0;
        jjnewStateCnt = 8;
        int k = 1;
        jjstateSet[0] = i;
        int l = 0x7fffffff;
        do {
            if (++jjround == 0x7fffffff) ReInitRounds();
            if (curChar < '@') {
                long l1 = 1L << curChar;
                do {
                    switch (jjstateSet[--k]) {
                        case 0: // '\0'
                            if ((0x3fe000000000000L & l1) != 0L) {
                                if (l > 25) l = 25;
                                jjCheckNAdd(1);
                            } else if (curChar == '"') jjCheckNAddStates(0, 2); else if (curChar == '0' && l > 25) l = 25;
                            break;
                        case 1: // '\001'
                            if ((0x3ff000000000000L & l1) != 0L) {
                                if (l > 25) l = 25;
                                jjCheckNAdd(1);
                            }
                            break;
                        case 2: // '\002'
                            if (curChar == '0' && l > 25) l = 25;
                            break;
                        case 4: // '\004'
                            if ((0x3ff000000000000L & l1) != 0L) {
                                if (l > 27) l = 27;
                                jjstateSet[jjnewStateCnt++] = 4;
                            }
                            break;
                        case 5: // '\005'
                            if (curChar == '"') jjCheckNAddStates(0, 2);
                            break;
                        case 6: // '\006'
                            if ((0x3ffe00100000200L & l1) != 0L) jjCheckNAddTwoStates(6, 7);
                            break;
                        case 7: // '\007'
                            if (curChar == '"' && l > 26) l = 26;
                            break;
                        case 8: // '\b'
                            if ((0x3ffe00100000200L & l1) != 0L) jjCheckNAddTwoStates(6, 7); else if (curChar == '"' && l > 26) l = 26;
                            if (curChar == '"' && l > 26) l = 26;
                            break;
                    }
                } while (k != startsAt);
            } 
            else 
            if (curChar < '\200') {
                long l2 = 1L << (curChar & 0x3f);
                do {
                    switch (jjstateSet[--k]) {
                        case 0:
                            if ((0x7fffffe07fffffeL & l2) != 0L) {
                                if (l > 27) l = 27;
                                jjCheckNAdd(4);
                            }
                            break;
                        case 4:
                            if ((0x7fffffe87fffffeL & l2) != 0L) {
                                if (l > 27) l = 27;
                                jjCheckNAdd(4);
                            }
                            break;
                        case 6:
                        case 8:
                            if ((0x7fffffe87ffffffL & l2) != 0L) jjCheckNAddTwoStates(6, 7);
                            break;
                    }
                } while (k != startsAt);
            } 
            else {
                int i1 = curChar >> 8;
                int j1 = i1 >> 6;
                long l3 = 1L << (i1 & 0x3f);
                int k1 = (curChar & 0xff) >> 6;
                long l4 = 1L << (curChar & 0x3f);
                do switch (jjstateSet[--k]) {
                    default:
                        break;
                } while (k != startsAt);
            }
            if (l != 0x7fffffff) {
                jjmatchedKind = l;
                jjmatchedPos = j;
                l = 0x7fffffff;
            }
            j++;
            if ((k = jjnewStateCnt) == (startsAt = 8 - (jjnewStateCnt = startsAt))) return j;
            try {
            	curChar = input_stream.readChar();
            } 
            catch(IOException ioe) {
            	return j;
            }
        } while (true);
    }
    
    private final int jjMoveStringLiteralDfa0_0() {
        switch (curChar) {
            default:
                return jjMoveNfa_0(0, 0);

            case 34: // '"'
                return jjStartNfaWithStates_0(0, 12, 8);

            case 123: // '{'
                return jjStopAtPos(0, 6);

            case 125: // '}'
                return jjStopAtPos(0, 7);

            case 59: // ';'
                return jjStopAtPos(0, 8);

            case 44: // ','
                return jjStopAtPos(0, 9);

            case 58: // ':'
                return jjMoveStringLiteralDfa1_0(8192L);

            case 91: // '['
                return jjStopAtPos(0, 10);

            case 93: // ']'
                return jjStopAtPos(0, 11);

            case 94: // '^'
                return jjStopAtPos(0, 14);

            case 38: // '&'
                return jjMoveStringLiteralDfa1_0(32768L);

            case 124: // '|'
                return jjMoveStringLiteralDfa1_0(65536L);

            case 40: // '('
                return jjStopAtPos(0, 17);

            case 41: // ')'
                return jjStopAtPos(0, 18);

            case 61: // '='
                return jjMoveStringLiteralDfa1_0(524288L);

            case 33: // '!'
                return jjMoveStringLiteralDfa1_0(1048576L);

            case 62: // '>'
                jjmatchedKind = 21;
                return jjMoveStringLiteralDfa1_0(8388608L);

            case 60: // '<'
                jjmatchedKind = 22;
                return jjMoveStringLiteralDfa1_0(16777216L);
        }
    }
    
    private final int jjMoveStringLiteralDfa1_0(long l) {
    	try { 
    		curChar = input_stream.readChar(); 
    	} 
    	catch(IOException ioe) {
    		jjStopStringLiteralDfa_0(0, l);
    		return 1;
    	}
    	
        switch (curChar) {
            default:
                break;

            case 61: // '='
                if ((l & 524288L) != 0L) return jjStopAtPos(1, 19); 
                else 
	                if ((l & 1048576L) != 0L) return jjStopAtPos(1, 20); 
	                else 
		                if ((l & 8388608L) != 0L) return jjStopAtPos(1, 23); 
		                else 
		                if ((l & 16777216L) != 0L) return jjStopAtPos(1, 24); 
		                break;
		            case 58: // ':'
		                return jjMoveStringLiteralDfa2_0(l, 8192L);

		            case 38: // '&'
		                if ((l &0x8000L) != 0L) return jjStopAtPos(1, 15);
		                break;

		            case 124: // '|'
		                if ((l & 0x10000L) != 0L) return jjStopAtPos(1, 16);
		                break;
		        }
		        return jjStartNfa_0(0, l);
		    }
    
    private final int jjMoveStringLiteralDfa2_0(long l, long l1) {
        if ((l1 &= l) == 0L) return jjStartNfa_0(0, l);
        try { 
        	curChar = input_stream.readChar(); 
        	} 
        catch(IOException ioe) {
        	jjStopStringLiteralDfa_0(1, l1);
        	return 2;
        }
        
        switch (curChar) {
            default:
                break;

            case 61: // '='
                if ((l1 & 8192L) != 0L) return jjStopAtPos(2, 13);
                break;
        }
        return jjStartNfa_0(1, l1);
    }
    
    private final int jjStartNfaWithStates_0(int i, int j, int k) {
        jjmatchedKind = j;
        jjmatchedPos = i; 
        try {
			curChar = input_stream.readChar();
		} 
		catch (IOException ioe) {
			return i + 1;
		}
        return jjMoveNfa_0(k, i + 1);
    }
    
    private final int jjStartNfa_0(int i, long l) {
        return jjMoveNfa_0(jjStopStringLiteralDfa_0(i, l), i + 1);
    }
    
    private final int jjStopAtPos(int i, int j) {
        jjmatchedKind = j;
        jjmatchedPos = i;
        return i + 1;
    }
    
    private final int jjStopStringLiteralDfa_0(int i, long l) {
        switch (i) {
            case 0:
                if ((l & 0x1000L) != 0L) return 8;
                return -1;

            default:
                return -1;
        }
    }
    
    public void setDebugStream(PrintStream printstream) {
        debugStream = printstream;
    }
    
}
