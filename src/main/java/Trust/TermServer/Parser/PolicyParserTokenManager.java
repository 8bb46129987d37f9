/*
 * Splits a character stream into tokens of a small rule language: fixed symbols such as braces,
 * "::=", "&&", "||" and comparison operators, plus identifiers, integers and double-quoted
 * strings. getNextToken skips whitespace, then jjMoveStringLiteralDfa0_0 tries the fixed symbols
 * one character at a time and hands anything else to the state machine in jjMoveNfa_0. Every
 * matcher records the best match so far in the shared fields jjmatchedKind and jjmatchedPos, while
 * curChar always holds the last character read. getNextToken then pushes back any characters read
 * past that match and builds the token in jjFillToken, or throws a TokenMgrError when nothing
 * matched.
 */
package Trust.TermServer.Parser;

import java.io.IOException;
import java.io.PrintStream;

public class PolicyParserTokenManager implements PolicyParserConstants
{
    public PrintStream debugStream = System.out;
    /**
     * Successor states used when a quote opens a string: entry 0 is state 6 and entries 1 and 2
     * are state 7, so jjCheckNAddStates(0, 2) queues states 6 and 7.
     */
    static final int[] jjnextStates = {6, 7, 7};
    /**
     * Indexed by token kind; a non-null entry is the fixed text of that kind, and null means the
     * image is copied from the input.
     */
    public static final String[] jjstrLiteralImages = {"", null, null, null, null, null, "{", "}", ";", ",", "[", "]", "\"", "::=", "^", "&&", "||", "(", ")", "==", "!=", ">", "<", ">=", "<=", null, null, null, null, null, null};
    public static final String[] lexStateNames = {"DEFAULT"};
    /**
     * Bit k set means kind k is returned to the caller; a matched kind whose bit is clear is
     * discarded and scanning continues.
     */
    static final long[] jjtoToken = {0xfffffc1L};
    static final long[] jjtoSkip = {0x3EL};
	private JavaCharStream input_stream;
    /**
     * Per-state stamp of the round in which the state was last queued, so a state enters
     * jjstateSet at most once per character.
     */
    private final int[] jjrounds = new int[8];
    /**
     * Two halves of eight slots: one holds the states being processed for the current character,
     * the other collects the states for the next one.
     */
    private final int[] jjstateSet = new int[16];
    protected char curChar;
    int curLexState = 0;
    int defaultLexState = 0;
    int jjnewStateCnt;
    int jjround;
    int jjmatchedPos;
    int jjmatchedKind;
    
    public PolicyParserTokenManager(JavaCharStream stream) {
        input_stream = stream;
    }
    
    public PolicyParserTokenManager(JavaCharStream stream, int lexState) {
        this(stream);
        SwitchTo(lexState);
    }
    
    public void ReInit(JavaCharStream stream) {
        jjnewStateCnt = 0;
        jjmatchedPos = 0;
        curLexState = defaultLexState;
        input_stream = stream;
        ReInitRounds();
    }
    
    public void ReInit(JavaCharStream stream, int lexState) {
        ReInit(stream);
        SwitchTo(lexState);
    }
    
    private final void ReInitRounds() {
        // Starting jjround one above every stamp means no state counts as already queued after a
        // reset.
        jjround = 0x80000001;
        for (int i = 8; i-- > 0;)
            jjrounds[i] = 0x80000000;
    }
    
    public void SwitchTo(int lexState) {
        // Only state 0 exists, so any other value is rejected and curLexState keeps its old value.
        if (lexState >= 1 || lexState < 0) throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", TokenMgrError.INVALID_LEXICAL_STATE);
        curLexState = lexState;
    }
    
    public final Token getNextToken() {
        int curPos;
        while (true) {
            try
            {
            	// An IOException here means the input ended before a token began, which yields a
            	// token of kind EOF.
            	curChar = input_stream.BeginToken();
            } catch (IOException ioe) {
            	jjmatchedKind = EOF;
				return jjFillToken();
            }
            try 
            {
            	// The whitespace test only consults the mask for characters up to a space, since a
            	// shift of 64 or more would wrap around.
            	input_stream.backup(0);
            	// skip whitespace characters
            	while (curChar <= ' ' && (0x100003600L & 1L << curChar) != 0L)
            		curChar = input_stream.BeginToken();
            } 
            catch (IOException ioe)
            {
            	// Input ended inside whitespace; restarting the loop lets the BeginToken catch
            	// above turn the next IOException into an EOF token.
            	continue;
            }

            // 0x7fffffff is the "nothing matched" marker; every matcher lowers it to a real kind
            // once it accepts some prefix.
            jjmatchedKind = 0x7fffffff;
            jjmatchedPos = 0;
            curPos = jjMoveStringLiteralDfa0_0();
            if (jjmatchedKind == 0x7fffffff) {
                break;
            }
            // Gives back characters read past the longest match. For "<x", '<' sets LT at position
            // 0, 'x' is read and rejected, curPos is 2, so one character is backed up and 'x'
            // starts the next token.
            if (jjmatchedPos + 1 < curPos) input_stream.backup(curPos - jjmatchedPos - 1);
            if ((jjtoToken[jjmatchedKind >> 6] & 1L << (jjmatchedKind & 0x3f)) != 0L) {
                return jjFillToken();
            }
        }

        // Reached only when no kind matched; the error position starts at the end of the text
        // consumed so far.
        int errorLine = input_stream.getEndLine();
        int errorColumn = input_stream.getEndColumn();
        String errorAfter = null;
        boolean EOFSeen = false;
        try {        	
			input_stream.readChar();
			input_stream.backup(1);
		} 
		catch (IOException ioe) 
		{
			EOFSeen = true;
			// At end of input the offending character is the last one read; a line break moves the
			// reported position to column 0 of the next line, anything else advances the column by
			// one.
			errorAfter = curPos > 1 ? input_stream.GetImage() : "";
			if(curChar == '\n' || curChar == '\r')
			{
				errorLine++;
				errorColumn = 0;
			}
			else
			{
				errorColumn++;
			}
		}

        if (!EOFSeen) {
        	input_stream.backup(1);
        	errorAfter = curPos > 1 ? input_stream.GetImage() : "";
        }
        
        // errorAfter holds the image read before the bad character, or "" when the failing token
        // was at most one character long.
        throw new TokenMgrError(EOFSeen, curLexState, errorLine, errorColumn, errorAfter, curChar, TokenMgrError.LEXICAL_ERROR);
    }
    
    private final void jjAddStates(int start, int end) {
        do jjstateSet[jjnewStateCnt++] = jjnextStates[start]; while (start++ != end);
    }
    
    /**
     * Queues a state for the next character unless it was already queued in this round.
     */
    private final void jjCheckNAdd(int state) {
        if (jjrounds[state] != jjround) {
            jjstateSet[jjnewStateCnt++] = state;
            jjrounds[state] = jjround;
        }
    }
    
    private final void jjCheckNAddStates(int start) {
        jjCheckNAdd(jjnextStates[start]);
        jjCheckNAdd(jjnextStates[start + 1]);
    }
    
    private final void jjCheckNAddStates(int start, int end) {
        do jjCheckNAdd(jjnextStates[start]); while (start++ != end);
    }
    
    private final void jjCheckNAddTwoStates(int state1, int state2) {
        jjCheckNAdd(state1);
        jjCheckNAdd(state2);
    }
    
    private final Token jjFillToken() {
        Token token = Token.newToken(jjmatchedKind);
        token.kind = jjmatchedKind;
        // Fixed symbols take their literal text, while identifiers, integers and strings copy the
        // characters the stream just returned.
        String image = jjstrLiteralImages[jjmatchedKind];
        token.image = image != null ? image : input_stream.GetImage();
        token.beginLine = input_stream.getBeginLine();
        token.beginColumn = input_stream.getBeginColumn();
        token.endLine = input_stream.getEndLine();
        token.endColumn = input_stream.getEndColumn();
        return token;
    }
    
    /**
     * Runs the token state machine from startState, reading one character per round and
     * remembering the last position where a kind was accepted, so the longest match wins. Returns
     * the number of characters consumed, which can exceed jjmatchedPos + 1.
     */
    private final int jjMoveNfa_0(int startState, int curPos) {
        int startsAt = 0;
        // New states are written from slot 8 while the current list, holding only startState, sits
        // at slot 0.
        jjnewStateCnt = 8;
        int i = 1;
        jjstateSet[0] = startState;
        int kind = 0x7fffffff;
        do {
            // jjround grows by one per character; before it would reach 0x7fffffff the stamps are
            // cleared so stale stamps cannot collide with new rounds.
            if (++jjround == 0x7fffffff) ReInitRounds();
            // Characters below '@' are tested against the low mask bits, those below '\200'
            // against the high ones after masking to six bits, and the others match no state here.
            if (curChar < '@') {
                long bit = 1L << curChar;
                do {
                    switch (jjstateSet[--i]) {
                        case 0:
                            if ((0x3fe000000000000L & bit) != 0L) {
                                // A kind is only replaced by a lower-numbered one, so when two
                                // kinds accept the same text the one with the smaller number wins.
                                if (kind > INTEGER) kind = INTEGER;
                                jjCheckNAdd(1);
                            } else if (curChar == '"') jjCheckNAddStates(0, 2); else if (curChar == '0' && kind > INTEGER) kind = INTEGER;
                            break;
                        case 1:
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > INTEGER) kind = INTEGER;
                                jjCheckNAdd(1);
                            }
                            break;
                        case 2:
                            if (curChar == '0' && kind > INTEGER) kind = INTEGER;
                            break;
                        case 4:
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > IDENTIFIER) kind = IDENTIFIER;
                                jjstateSet[jjnewStateCnt++] = 4;
                            }
                            break;
                        case 5:
                            if (curChar == '"') jjCheckNAddStates(0, 2);
                            break;
                        case 6:
                            // States 6 and 7 run together inside a string: 6 loops over permitted
                            // body characters while 7 waits for the closing quote that yields
                            // STRING.
                            if ((0x3ffe00100000200L & bit) != 0L) jjCheckNAddTwoStates(6, 7);
                            break;
                        case 7:
                            if (curChar == '"' && kind > STRING) kind = STRING;
                            break;
                        case 8:
                            if ((0x3ffe00100000200L & bit) != 0L) jjCheckNAddTwoStates(6, 7); else if (curChar == '"' && kind > STRING) kind = STRING;
                            if (curChar == '"' && kind > STRING) kind = STRING;
                            break;
                    }
                } while (i != startsAt);
            } 
            else 
            if (curChar < '\200') {
                long bit = 1L << (curChar & 0x3f);
                do {
                    switch (jjstateSet[--i]) {
                        case 0:
                            if ((0x7fffffe07fffffeL & bit) != 0L) {
                                if (kind > IDENTIFIER) kind = IDENTIFIER;
                                jjCheckNAdd(4);
                            }
                            break;
                        case 4:
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                if (kind > IDENTIFIER) kind = IDENTIFIER;
                                jjCheckNAdd(4);
                            }
                            break;
                        case 6:
                        case 8:
                            if ((0x7fffffe87ffffffL & bit) != 0L) jjCheckNAddTwoStates(6, 7);
                            break;
                    }
                } while (i != startsAt);
            } 
            else {
                do switch (jjstateSet[--i]) {
                    default:
                        break;
                } while (i != startsAt);
            }
            // Some state accepted after this character, so the match is extended to include it.
            if (kind != 0x7fffffff) {
                jjmatchedKind = kind;
                jjmatchedPos = curPos;
                kind = 0x7fffffff;
            }
            curPos++;
            // Swaps the halves: for example after the first character new states sit in slots 8 to
            // 9, so i becomes 9, jjnewStateCnt becomes 0 and startsAt 8. If no state was queued i
            // equals startsAt and scanning stops.
            if ((i = jjnewStateCnt) == (startsAt = 8 - (jjnewStateCnt = startsAt))) return curPos;
            try {
            	curChar = input_stream.readChar();
            } 
            catch(IOException ioe) {
            	// End of input ends the token; the best match recorded so far stands.
            	return curPos;
            }
        } while (true);
    }
    
    /**
     * Dispatches on the first character: single-character symbols finish at once, prefixes of
     * longer operators read on, and anything else goes to the state machine from state 0.
     */
    private final int jjMoveStringLiteralDfa0_0() {
        switch (curChar) {
            default:
                return jjMoveNfa_0(0, 0);

            case '"':
                // A quote alone is already a QUOTE token, but the scan continues from state 8 so a
                // complete quoted string can replace it as a longer STRING match.
                return jjStartNfaWithStates_0(0, QUOTE, 8);

            case '{':
                return jjStopAtPos(0, LBRACE);

            case '}':
                return jjStopAtPos(0, RBRACE);

            case ';':
                return jjStopAtPos(0, SEMICOLON);

            case ',':
                return jjStopAtPos(0, COMMA);

            case ':':
                return jjMoveStringLiteralDfa1_0(0x2000L);

            case '[':
                return jjStopAtPos(0, LBRACKET);

            case ']':
                return jjStopAtPos(0, RBRACKET);

            case '^':
                return jjStopAtPos(0, CONJ);

            case '&':
                return jjMoveStringLiteralDfa1_0(0x8000L);

            case '|':
                return jjMoveStringLiteralDfa1_0(0x10000L);

            case '(':
                return jjStopAtPos(0, LPAREN);

            case ')':
                return jjStopAtPos(0, RPAREN);

            case '=':
                return jjMoveStringLiteralDfa1_0(0x80000L);

            case '!':
                return jjMoveStringLiteralDfa1_0(0x100000L);

            case '>':
                // '>' and '<' are complete tokens by themselves, so their kind is set before
                // checking whether '=' follows.
                jjmatchedKind = GT;
                return jjMoveStringLiteralDfa1_0(0x800000L);

            case '<':
                jjmatchedKind = LT;
                return jjMoveStringLiteralDfa1_0(0x1000000L);
        }
    }
    
    /**
     * Bits of active0 mark which operators the first character can still start; each case pairs a
     * bit with the kind it produces when the second character fits.
     */
    private final int jjMoveStringLiteralDfa1_0(long active0) {
    	try { 
    		curChar = input_stream.readChar(); 
    	} 
    	catch(IOException ioe) {
    		// No second character is available, so the single character keeps whatever kind, if
    		// any, was already recorded.
    		jjStopStringLiteralDfa_0(0, active0);
    		return 1;
    	}
    	
        switch (curChar) {
            default:
                break;

            case '=':
                if ((active0 & 0x80000L) != 0L) return jjStopAtPos(1, EQ);
                else if ((active0 & 0x100000L) != 0L) return jjStopAtPos(1, NEQ);
                else if ((active0 & 0x800000L) != 0L) return jjStopAtPos(1, EGT);
                else if ((active0 & 0x1000000L) != 0L) return jjStopAtPos(1, ELT);
                break;

            case ':':
                return jjMoveStringLiteralDfa2_0(active0, 0x2000L);

            case '&':
                if ((active0 & 0x8000L) != 0L) return jjStopAtPos(1, AND);
                break;

            case '|':
                if ((active0 & 0x10000L) != 0L) return jjStopAtPos(1, OR);
                break;
        }
        // The second character did not complete an operator; the state machine continues from the
        // state jjStopStringLiteralDfa_0 maps these candidates to.
        return jjStartNfa_0(0, active0);
    }
    
    private final int jjMoveStringLiteralDfa2_0(long old0, long active0) {
        // Only the "::" prefix can reach a third character; if its bit is absent the partial match
        // is passed to the state machine instead.
        if ((active0 &= old0) == 0L) return jjStartNfa_0(0, old0);
        try { 
        	curChar = input_stream.readChar(); 
        	} 
        catch(IOException ioe) {
        	jjStopStringLiteralDfa_0(1, active0);
        	return 2;
        }
        
        switch (curChar) {
            default:
                break;

            case '=':
                // "::=" is complete only when both colons were followed by '='; otherwise the
                // characters past the last recorded match are backed up by getNextToken.
                if ((active0 & 0x2000L) != 0L) return jjStopAtPos(2, DEFINE);
                break;
        }
        return jjStartNfa_0(1, active0);
    }
    
    /**
     * Records kind as matched at pos, then lets the state machine try to extend the match starting
     * in state.
     */
    private final int jjStartNfaWithStates_0(int pos, int kind, int state) {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        try {
			curChar = input_stream.readChar();
		} 
		catch (IOException ioe) {
			return pos + 1;
		}
        return jjMoveNfa_0(state, pos + 1);
    }
    
    private final int jjStartNfa_0(int pos, long active0) {
        return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
    }
    
    /**
     * Ends a fixed symbol whose last character is at pos; the returned count is pos + 1 characters
     * read.
     */
    private final int jjStopAtPos(int pos, int kind) {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        return pos + 1;
    }
    
    /**
     * Maps candidates still active at pos to a state machine state; only a pending quote at
     * position 0 maps to state 8, and -1 makes jjMoveNfa_0 stop after one round.
     */
    private final int jjStopStringLiteralDfa_0(int pos, long active0) {
        switch (pos) {
            case 0:
                if ((active0 & 0x1000L) != 0L) return 8;
                return -1;

            default:
                return -1;
        }
    }
    
    /**
     * Replaces the stream assigned to debugStream, which starts as System.out.
     */
    public void setDebugStream(PrintStream ds) {
        debugStream = ds;
    }
    
}
