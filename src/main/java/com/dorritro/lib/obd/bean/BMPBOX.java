/*
 * Read-only view of an image-box message: text, image resource name and rate are read straight
 * from the wrapped OBDMsg, and only the inherited setKey changes it.
 */
package com.dorritro.lib.obd.bean;

/**
 *  04-图片框
 */
public class BMPBOX extends BASEMsg {

    public BMPBOX(OBDMsg obdMsg) {
        super(obdMsg);
    }

    /**
     * 界面行号<=0：表示不启用，后续系统自行选择
     * @return
     */
    public int getAct(){
        // Adds nothing to the base method; it returns ui_act unchanged.
        return super.getAct();
    }

    /**
     *   图片框显示文本
     * @return
     */
    public String getText(){
        // Returns ui_text, the same field MSGBOX and PROGRESS show, empty by default.
        return obdMsg.ui_text;
    }

    /**
     *         资源BMP文件名称，J-Panel充分利用屏幕空间适当拉升缩放图片显示，其中“base+series”均表示DL都不用了，根据超级库查看不同系列后真实ID号“id#”进行对应的BMP图片显示
     *         base+id1-id2 表示id1~id2中通用相同，只显示1份
     *         series+id1-id2 在此同时id1~id2中通用，只显示1份
     *         base：base.dat (无系列区分时的通用配置信息文件)
     *         all：all.dat (无区分车型且无车型的配置信息文件)
     *         series：Toyota.dat (在无车型条件下当前系列的配置信息文件) (0~24，25~49，50~74，75~99，100~124，125~149，150~174，175~199，200~224)
     *         id：1.dat (车型对应的独立的配置信息文件)
     *         eg1. base+10~100表示10~100间所有车型对应的BMP图片都相同，数据只分享保持1份
     *             1) 先去base+10-100的目录找图片，如果有图片表示这些车型完全共享1张图片，正常显示图片即可，不用再关注其他车型的条目
     *             2) 对于不在base+10-100的共享下无图片的，则2~3再一起关注了
     *             2) 先去car104的目录找图片（当前104车型），如果有图片表示这些车型保持该份图片，正常显示图片即可，不用再关注其他车型的条目
     *             3) 对于在car104下没有图片的，继续单独去car的id子目录下去找图片显示
     *         eg2. series+25-49表示车型id10~75中，所有series对应的BMP图片都相同，数据只分享保持1份
     *             1) 先去series+25-49的目录找图片，如果有图片表示这些车型完全共享1张图片，正常显示图片即可，不用再关注其他车型的条目
     *             2) 对于不在series+25-49的共享下无图片的，则base，all，series分别都在找一下图片，如果都没有再到id目录找
     *         eg3. id+12表示车型（car子目录）子目录本身支持共享，规则也是类似
     *
     *      注意：
     *             base+car12-20
     *             series+car14-45 表示所有车型下，id14~45的的series时都有的到base+car12-20的图片框
     *             id+car12-50 表示id12~id50车型对应的子目录直接就包含了图片框
     *
     *             当然系统也应该判断car12~20，都是toyota才会让base+car12-20才有效，好像这个没什么必要，都是一样的系统，即便在一起也没关系
     *             base+car12-38
     *             series+car40-100
     *             id+car101-110
     *
     *
     * @return 返回图片地址，搜索地址的公式（表面表面真实地址，但是同一个车型可以隐射到不同的目录里面）
     *              先看base的配置是否包含了指定车型的图片，有一般用base的做为本次目录，同时图片在base下，从base目录找
     *              没有继续看，在看系列的图片，有系列说明此系列下公共的，从此目录下找图片
     *              如系列也没有再看看车型自带的独立目录（car子目录），这个时候从car子目录下找图片
     */
    public String getBmp(){
        // No path lookup happens here; the raw ui_bmp string is returned, so the search order
        // described above is left to the caller, and an unset message yields the empty string from
        // OBDMsg's default.
        return obdMsg.ui_bmp;
    }

    /**
     *       资源图片显示速率，整数值（未启用）
     * @return
     */
    public int getRate(){
        // ui_rate is a char widened to int, so the result is always in the range 0 to 65535;
        // PROGRESS reads the same field as its progress value.
        return obdMsg.ui_rate;
    }

    @Override
    public String toString() {
        // Appends the base class's fields after this box's own three values.
        return "MSGBOX{" +
                ", getText=" + getText() +
                ", getBmp=" + getBmp() +
                ", getRate=" + getRate() +
                '}' + super.toString();
    }
}
