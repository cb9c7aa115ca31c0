/*
 * Checks that the dialog wrapper classes all work on one OBDMsg. Their setters put the user's
 * answer into its ui_ and cb fields, and their getters return its ui_ fields, so any wrapper built
 * on the same OBDMsg sees the same state.
 */
package com.dorritro.lib.obd.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BoxAnswerTest {

    @Test
    public void answersGoIntoTheFieldsTheEngineReads() {
        OBDMsg m = new OBDMsg();
        new MENU(m).setUserline(3);
        assertEquals(3, m.ui_userline);
        new Scanning(m).setUserline(4);
        assertEquals(4, m.ui_userline);
        new INPUT(m).setInputAsc("12A4".toCharArray());
        assertArrayEquals("12A4".toCharArray(), m.ui_inputasc);
        new ChooseBox(m).setCbSels(new int[]{0, 2});
        assertArrayEquals(new int[]{0, 2}, m.cbsel);
        // setCbSels also stores the number of selections, which is 2 here.
        assertEquals(2, m.cbsels);
        new ActionTestBox(m).setFrezeeIndex(1);
        assertEquals(1, m.ui_btnsel);
        new MSGBOX(m).setKey(OBDMsg.KEY_RETURN);
        // KEY_RETURN lands in ui_key as 2.
        assertEquals(2, m.ui_key);
    }

    @Test
    public void boxesReadTheEngineFields() {
        OBDMsg m = new OBDMsg();
        m.ui_text = "Scan this";
        m.ui_qcode = "CODE-1";
        // QCODEBOX returns ui_text as its text and ui_qcode as its URL.
        assertEquals("Scan this", new QCODEBOX(m).getText());
        assertEquals("CODE-1", new QCODEBOX(m).getUrl());
        // ui_btns: 1 OK, 2 Return, 3 both, anything else neither
        int[][] shown = {{0, 0, 0}, {1, 1, 0}, {2, 0, 1}, {3, 1, 1}, {4, 0, 0}};
        for (int[] s : shown) {
            // ui_btns is a char, hence the cast.
            m.ui_btns = (char) s[0];
            assertEquals("ok " + s[0], s[1] == 1, new MSGBOX(m).isShowOkButton());
            assertEquals("return " + s[0], s[2] == 1, new MSGBOX(m).isShowReturnButton());
        }
    }
}
