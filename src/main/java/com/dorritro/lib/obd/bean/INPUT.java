/*
 * Wraps an input-box message: prompt, input type and length come from the OBDMsg, and the entered
 * characters are stored back into it through setInputAsc.
 */
package com.dorritro.lib.obd.bean;

import java.util.Arrays;

/**
 *    03-输入框
 */
public class INPUT extends BASEMsg {
    public INPUT(OBDMsg obdMsg) {
        super(obdMsg);
    }

    /**
     * 界面行号<=0：表示不启用，后续系统自行选择
     * @return
     */
    public int getAct(){
        return super.getAct();
    }

    /**输入框提示文本*/
    public String getText(){
        return obdMsg.ui_text;
    }

    /**
     *        输入类型
     *         0x01 输入8进制数（‘0-7’）
     *         0x02 输入10进制数（‘0-9’）
     *         0x03 输入16进制数（‘0-9A-Fa-f’）小写按照大写对待
     *         0x04 字母数字（‘0-9Aa-Zz’）java char可以做转换操作
     * @return
     */
    public int getInputTp(){
        // ui_inputtp is a char returned widened to int, so the type values listed above compare
        // directly with int literals.
        return obdMsg.ui_inputtp;
    }


    /**
     * 输入长度
     * @return
     */
    public int getInputLen(){
        return obdMsg.ui_inputlen;
    }

    /**
     * 输入成功输入长度的ascii字符
     * @param ui_inputasc
     */
    public void setInputAsc(char[] ui_inputasc){
            // Stores the array by reference without copying or trimming; keeping its length within
            // getInputLen() is left to the caller.
            this.obdMsg.ui_inputasc=ui_inputasc;
    }

    /**
     * 获取输入项ASCII字符  char 为以ASCII字符方式输入小于等于ui_inputlen个的有效字符
     *
     * @return
     */
    public char[] getAsc(){
        return this.obdMsg.ui_inputasc;
    }


    @Override
    public String toString() {
        return "INPUT{" +
                ", getText=" + getText() +
                ", getInputTp=" + getInputTp() +
                ", getInputLen=" + getInputLen() +
                ", obdMsg.ui_inputasc=" + Arrays.toString(obdMsg.ui_inputasc) +
                '}' + super.toString();
    }
}
