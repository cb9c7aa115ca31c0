/*
 * Wraps a fault-code box message: each getter returns one OBDMsg array as is, with codes in
 * ui_cbmenu, values in ui_cbdetail and states in ui_cbdetail2, and setUserline writes the chosen
 * line back.
 */
package com.dorritro.lib.obd.bean;

import java.util.Arrays;

/**
 * 故障码
 */
public class DtcCodeBox extends BASEMsg {

    public DtcCodeBox(OBDMsg obdMsg) {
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
     * 详细描述数据。
     * 超过1页时起宜同步翻页。
     *
     * @return
     */
    public String[] getValue() {
        // Same ui_cbdetail array that ListShowBox and ActionTestBox expose as units.
        return obdMsg.ui_cbdetail;
    }

    /**
     * 详细描述数据。
     * 超过1页时起宜同步翻页。
     *
     * @return
     */
    public String[] getState() {
        return obdMsg.ui_cbdetail2;
    }


    /**
     * 按钮文本  保存文件可能一次检查会有很多zip包，暂时这俩提供数据，但是这阶段最多只显示一个zip包名称
     */
    public String[] getFreezeButton() {
        // Reads ui_cbbtntext, kept apart from the ordinary button texts in ui_btntext.
        return obdMsg.ui_cbbtntext;
    }

    /**
     * 按钮文本
     *
     * @return F1:xxx F2:xxx等
     */
    public String[] getButton() {
        return obdMsg.ui_btntext;
    }

    public void setUserline(int userline) {
        // Writes straight into the wrapped message, so getObdMsg returns it with the new line.
        obdMsg.ui_userline = userline;
    }

    @Override
    public String toString() {
        return "ChooseBox{" +
                ", getMenus=" + getMenus() +
                ", getMenu=" + Arrays.toString(getMenu()) +
                ", obdMsg.ui_userline =" + obdMsg.ui_userline +
                '}' + super.toString();
    }
}
