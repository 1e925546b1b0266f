/*
 * Passes the flags true and false and a name to CaretWordMoveAction, which decides what they mean.
 */
package com.valsaren.actions;

public class WordStartMoveAction extends CaretWordMoveAction
{
    private static final long serialVersionUID = 1L;



    private static String actionName = "";

    static {
        // Runs after the field initializer above, so xorString transforms the declared value once.
        actionName = xorString(actionName);
    }



    public WordStartMoveAction()
    {
        super(true, false, actionName);
    }



    private static String xorString(String s)
    {
        char[] cBuf = new char[s.length()];
        // Only the low 16 bits of this key affect each char.
        int k = 0xfffea64a;
        for (int i = 0, m = cBuf.length; i < m; i++)
            { cBuf[i] = (char) (s.charAt(i) ^ k); }
        return new String(cBuf);
    }

}
