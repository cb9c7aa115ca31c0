package com.dorritro.lib.obd.bean;

import java.util.Arrays;

/**
 * 主动测试
 */
public class ActionTestBox extends BASEMsg {

    /**
     * Wraps the live OBDMsg. Every getter returns the field itself, not a copy, so changing a
     * returned array changes the message.
     */
    public ActionTestBox(OBDMsg obdMsg) {
        super(obdMsg);
    }

    /**
     * 界面行号<=0：表示不启用，后续系统自行选择
     *
     * @return
     */
    public int getAct() {
        return super.getAct();
    }

    /**
     * 菜单数目实际有效值。
     * 不超过1000个，且不超过1页时，则不需要屏显上下动作按键；
     * 当超过1页时，则需要有上下翻页动作按键，并在标题行右侧显示“x/y”，x参数为当前页号，y参数为总页数
     *
     * @return
     */
    public int getMenus() {
        // This count is stored apart from getMenu(). Nothing here keeps it equal to the array
        // length.
        return obdMsg.ui_menus;
    }

    /**
     * 菜单数据
     * 当超过1页时起宜控制当前实际显示部分行数据
     *
     * @return
     */
    public String[] getMenu() {
        return obdMsg.ui_cbmenu;
    }

    /**
     * 在详细描述数据中对应行处右侧显示该数据参数单位，参数取值为“1：公制 2：英制 3：OBD”，其他值无效。
     *
     * @return
     */
    public String[] getUnit() {
        // Units are read from ui_cbdetail, and reference values from ui_cbdetail2 (see
        // getRefValue).
        return obdMsg.ui_cbdetail;
    }

    /**
     * 详细描述数据。
     * 超过1页时起宜同步翻页。
     *
     * @return
     */
    public String[] getRefValue() {
        return obdMsg.ui_cbdetail2;
    }

    /**
     * 表示详细数据参数（value）单位类型。
     * 取值如下“0：该数据项不需要设置 1：该数据需要设置2档 2：该数据需要设置8档 3：该数据需要设置3档 4：该数据需要设置4档 5：该数据需要设置5档 6：该数据需要设置6档 7：该数据需要设置7档 8：该数据需要设置88档”，其它数字表示该数据项不需要设置
     * 当不为0时其实表示改行对应的数据可以通过上下按键来调整value数据的值，设置范围由本参数指定
     *
     * @return 0：该数据项不需要设置 其它表示可调整相关值的范围
     */
    public String[] getValue() {
        // Holds one entry per menu row. Which steps a row allows is given by getValueSet().
        return obdMsg.ui_cbvalue;
    }

    /**
     * 可调整数值和数据项值的列表
     * 0以下表示可调整值的个数，格式为“xx yy-zz ...”，中间用1个空格隔开
     * xx表示调整的量程的个数，yy-zz表示可调整值得范围（zz必须大于等于yy），
     * 可调整值个数=（zz-yy）/xx+1；如果所占格式=负号多字符-（只有1个）+2字节小数点+yy字节数+zz字节数+2字节空格 超过6字节则矩阵框自动拉升宽度（但user框须根据项目屏幕大小自行决定），详细描述值全部左齐显示

     * 5 1-8 表示可调整值以5步长，从1至8
     * 10 0-15 9 11 表示可调整值以10步长，额外有0,9,11参数可设置
     *
     * @return
     */
    public String getValueSet() {
        return obdMsg.ui_cbvalueset;
    }

    /**
     * 后续含义：当前选项菜单中设置过的项目序号（实际值=value-1），为0表示无设置过项目，后续h黑色反显。
     * xx yy...表示多项设置的情况，序号间用1个空格隔开
     *
     * @return
     */
    public int getSetline() {
        // Per the field's doc, the value is one higher than the index, so 0 means nothing is set
        // and 3 means item index 2.
        return obdMsg.ui_setline;
    }

    /**
     * 按钮附加功能：
     * 按键提示以“按钮：附加功能”方式表示，多个按键间用1个空格隔开；
     * 取值当前有含义的值如下： “0x01：数值加” “0x02：数值减”
     * “0xA1~0xA9：默认数值 0~8”
     * 版本兼容：
     * 为兼容以前“F1：保持数据 F2：冻结数据” 显示方式，需要设置：“F1：0x01 F2：0x01”
     * 以前固定的提示“OK：执行”需要以系统统一方式给定不需要给出（F1~Fn的设定也由系统统一给出，DL实现对应的按键功能即可，如果有单独配置则按照配置值显示）
     *
     * @return
     */
    public String[] getButton() {
        return obdMsg.ui_btntext;
    }

    /**
     *
     * 'F1':0x01 'F2':0x00
     * 0xff表示无效  0x00表示按钮没有定义次级菜单  1-8表示有定义按钮后的活动状态选项
     *
     * @param btnsel
     */
    public void setFrezeeIndex(int btnsel) {
        // Writes straight into the shared message. The new value shows up in getObdMsg() and
        // toString().
        this.obdMsg.ui_btnsel = btnsel;
    }

    @Override
    public String toString() {
        return "ActiveTest{" +
                ", getMenus=" + getMenus() +
                ", getMenu=" + Arrays.toString(getMenu()) +
                ", obdMsg.ui_userline =" + obdMsg.ui_userline +
                ", obdMsg.ui_btnsel =" + obdMsg.ui_btnsel +
                '}' + super.toString();
    }
}
