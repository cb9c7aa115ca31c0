/*
 * Carries every message exchanged with the native side as one flat set of public fields. These are
 * a header (type, location, id, action), UI box fields read by the BASEMsg wrappers, file fields
 * (db_), command data (cmd_, ans_) and packing fields (cal_). Defaults keep strings and arrays
 * empty. Parcelable support writes each field in a fixed order, and the Parcel constructor reads
 * them back in exactly that order, so the two lists and toString must change together.
 */
package com.dorritro.lib.obd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Instances are mutable and shared: wrappers hold the same object, so a field set through one
 * wrapper is seen by all others and by getObdMsg.
 */
public class OBDMsg implements Parcelable {

    /**
     * OBDTool.callbackOBDMsg compares msgtype with this value to pick list-box messages for
     * cleanup.
     */
    public static final int TYPE_UI = 0x01;//请求DL显示UI（界面按照最大的兼容和拉升处理）
    //String类型Unicode GBK转换
    //所有字符都为GBK编码值
    //其中数字和ASCII码为半角，其他为全角字符
    //特殊需要可以输入0x01-0x20字符，如0x0d回车和0x0a是空格字符显示时需要按照字体显示情况适当拉伸/间隔几个空格符号
    //显示位特殊计算情况，见各个请求的上下文
    //App编码和解码，需要从GBk统一转换为Unicode或UTF16显示,注意DL封装时是从Unicode或UTF16等封装成GBK


    /**
     * 01-消息框（提示框）
     */
    public static final int ACTION_MSGBOX = 1;
    /**
     * 02-进度条
     */
    public static final int ACTION_PROGRESS = 0x02;
    /**
     * 03-输入框
     */
    public static final int ACTION_INPUT = 0x03;

    /**
     * 04-图片框
     */
    public static final int ACTION_BMPBOX = 4;
    /**
     * 05-菜单框（文本凹凸实现,框图颜色）
     */
    public static final int ACTION_MENU = 0x05;

    /**
     * 06-列表框(丰田大项版本时列表框与主动测试合体，只能选某-1项)
     */
    public static final int ACTION_LISTBOX = 0x06;

    /**
     * 07-二维码
     */
    public static final int ACTION_QCODEBOX = 0x07;

    /**
     * F1保存的二维码这个弹框用这个
     */
    public static final int ACTION_SCANNING = 16;//扫描二维码

    /**
     * 权限选择框
     */
    public static final int ACTION_CHOOSEBOX = 17;

    /**
     * 列表显示框
     */
    public static final int ACTION_LISTSHOWBOX = 18;
    /**
     * 故障码框
     */
    public static final int ACTION_DTCBOX = 19;
    /**
     * 主动测试框
     */
    public static final int ACTION_ACTIONTESTBOX = 20;

    /**
     * Declared as char so it matches ui_btns and ui_key; BASEMsg adds KEY_OK and KEY_RETURN, 1 + 2
     * = 3, to test for both buttons.
     */
    public static final char KEY_OK =1;//OK按钮
    /**
     * Value 2 here; ui_btns 2 shows only the return button in BASEMsg's checks.
     */
    public static final char KEY_RETURN = 2;//返回按钮

    /**
     * 消息类型
     * 0x00 DL（J-Panel）发送给AL（丰田）系统，供其显示UI
     * 0x01 AL（丰田）系统发送给DL（J-Panel）， 其显示用
     * <p>
     * */
    public int msgtype = 0;//消息类型


    /**
     * 消息位置
     * 0x00 表示该数据包元素（消息字段值）位置为前
     * 0x01 表示该数据包元素（消息字段值）位置为后
     */
    public int msgloc = 0;//消息位置


    /**消息ID*/
    public int msgid = 0;//消息id


    /**
     * 功能对应消息解读依据
     *
     * [1..0xFFFF] for define
     * 1-消息框/提示框（各种提示信息显示）
     * 2-进度条（各种测试过程）
     * 3-输入框（各种信息输入，如序列号，汽车VIN码等）
     * 4-图片框（各种信息显示）
     */
    public int action_tp = 1;


    /**界面行号<=0：表示不启用，后续系统自行选择*/
    public int ui_act = 0x00;

    /**
     * 此接口表示UI完成表示
     *
     * 按键键值
     * 0x01表示输入ok值键盘被操作，其他界面上被配置为“ok”动作被操作；
     * 0x02表示返回按键被操作
     * 0x01-OK按钮  0x02-返回按钮
     *
     */
    public char ui_key = '\0';


    /**ui_lab此为输入显示的tip文本*/
    public String ui_lab ="";

    /**ui_text消息框显示文本*/
    public String ui_text = "";

    /**
     * 资源图片显示速率，整数值，单位毫秒（未启用）
     */
    public char ui_rate = '\0';

    /**
     * 按钮值
     * 0x01：OK按钮需要显示
     * 0x02：返回按钮需要显示
     * 0x03：OK和返回按钮均需要显示
     */
    public char ui_btns = '\0';

    /**
     * 输入类型
     * 0x01：输入8进制数（‘0-7’）
     * 0x02：输入10进制数（‘0-9’）
     * 0x03：输入16进制数（‘0-9A-Fa-f’）小写按照大写对待
     * 0x04：字母数字（‘0-9Aa-Zz’）java char可以做转换操作
     */
    public char ui_inputtp = '\0';


    /**
     * 输入类型的输入长度
     */
    public char ui_inputlen = '\0';

    /**
     * 输入类型后输入的字符数据作为键值输入长度的ascii字符
     */
    public char[] ui_inputasc = new char[0];


    /**
     * 资源BMP文件名称，J-Panel充分利用屏幕空间适当拉升缩放图片显示，其中“base+series”均表示DL都不用了，根据超级库查看不同系列后真实ID号“id#”进行对应的BMP图片显示
     * base+id1-id2 表示id1~id2中通用相同，只显示1份
     * series+id1-id2 在此同时id1~id2中通用，只显示1份
     * base：base.dat (无系列区分时的通用配置信息文件)
     * all：all.dat (无区分车型且无车型的配置信息文件)
     * series：Toyota.dat (在无车型条件下当前系列的配置信息文件) (0~24，25~49，50~74，75~99，100~124，125~149，150~174，175~199，200~224)
     * id：1.dat (车型对应的独立的配置信息文件)
     * eg1. base+10~100表示10~100间所有车型对应的BMP图片都相同，数据只分享保持1份
     * 先去base+10-100的目录找图片，如果有图片表示这些车型完全共享1张图片，正常显示图片即可，不用再关注其他车型的条目
     * 对于不在base+10-100的共享下无图片的，则2~3再一起关注了
     * 先去car104的目录找图片（当前104车型），如果有图片表示这些车型保持该份图片，正常显示图片即可，不用再关注其他车型的条目
     * 对于在car104下没有图片的，继续单独去car的id子目录下去找图片显示
     * eg2. series+25-49表示车型id10~75中，所有系列对应的BMP图片都相同，数据只分享保持1份
     * 先去series+25-49的目录找图片，如果有图片表示这些车型完全共享1张图片，正常显示图片即可，不用再关注其他车型的条目
     * 对于不在series+25-49的共享下无图片的，则base，all，series分别都在找一下图片，如果都没有再到id目录找
     * eg3. id+12表示车型（car子目录）子目录本身支持共享，规则也是类似
     * <p>
     * 注意：
     * base+car12-20
     * series+car14-45 表示所有车型下，id14~45的的系列时都有的到base+car12-20的图片框
     * id+car12-50 表示id12~id50车型对应的子目录直接就包含了图片框
     * <p>
     * 当然系统也应该判断car12~20，都是toyota才会让base+car12-20才有效，好像这个没什么必要，都是一样的系统，即便在一起也没关系
     * base+car12-38
     * series+car40-100
     * id+car101-110
     * <p>
     * 不区分车系，base则返回0
     */
    public String ui_bmp = "";

    /**
     * 用户选择操作的框内行号：1-n，0xff表示无效
     */
    public int ui_userline = 0;

    /**
     * 菜单数目（实际有效值，不超过1000个）
     */
    public int ui_menus = 0;

    /**
     * 菜单文本集合值
     */
    public String[] ui_menu = new String[0];

    /**
     * 二维码数据内容
     */
    public String ui_qcode = "";

    /**
     * 每行最大不超过MAX=UI_LIST_LEN的数据，列位表现为列字节个数：每列字体占用个数（半角两个字节计算）
     * 1.行0位=0表示固定列名称，非0表示数据长度，此处同时限定了每列正常不能大于MAX（UI_LIST_LEN）列宽的限制
     */
    public String[][] ui_listtxt = new String[0][];

    /**
     * 2.该行的数据是char类型，但是并不是ASCII码值，而是普通默认字符可见字符数字，这么做是为了让几轮数据可以统一到一个应用框架，（肯定框架里面有对应的扩展标记例如 扩展码 扩展含义，由于这里处理的数据并不多，故暂时未提及）
     *
     */
    public String[] ui_listrowname = new String[0]; //固定行名称

    /**
     * Parceled with writeIntArray; LISTBOX.getColumnW returns it without copying.
     */
    public int[] ui_columnw = new int[0];//固定列宽集合

    /**
     * 自动调整列宽
     * 0-固定列宽始终非true
     * 1-开始进行列宽压缩，采用列宽>标题列宽，如果数据都没有就按照标题宽度填充并显示
     * 备注： 根据标题定制时使用，有些数据是布尔型等，很短幅度的就可以显示了，标题很长，显示时无意义
     */
    public char ui_autocolw = 0;

    /**
     * Row count for list boxes, a char so any value from 0 to 65535; parceled as int and cast
     * back.
     */
    public char ui_lines = 0;
    /**
     * Read by LISTBOX.getRows; same char range and parcel handling as ui_lines.
     */
    public char ui_rows = 0;

    /**
     * 标准数据流
     *
     *  帧头及消息ID 消息字段值 校验TAC值 帧尾
     * 100B  100 11 2 4
     */
    public String[] ui_detail = new String[0];

    /**
     * 菜单数据
     * 当超过1页时起宜控制当前实际显示部分行数据
     */
    public String[] ui_cbmenu = new String[0];

    /**
     * 在详细描述数据中对应行处右侧显示该数据参数单位，参数取值为“1：公制 2：英制 3：OBD”，其他值无效。
     */
    public String[] ui_cbdetail = new String[0];

    /**
     * 对冻结的定格数据
     * 这个做为循环直接下发到界面，前端按钮事件，系统界面要固定两个按钮，其中一个按钮控制是否可以循环
     */
    public String[] ui_cbdetail2 = new String[0];

    /**
     *  表示详细数据参数（value）单位类型。
     *  取值如下“0：该数据项不需要设置1：该数据需要设置2档
     *                 2：该数据需要设置8档 3：该数据需要设置3档
     *                 4：该数据需要设置4档 5：该数据需要设置5档
     *                 6：该数据需要设置6档 7：该数据需要设置7档
     *                 8：该数据需要设置88档”，其它数字表示该数据项不需要设置
     */
    public String[] ui_cbvalue = new String[0];

    /**
     * 按钮文本  保存文件可能一次检查会有很多zip包，暂时这俩提供数据，但是这阶段最多只显示一个zip包名称
     */

    public String[] ui_cbbtntext = new String[0];

    /**
     * 输入start的起始行号
     */
    public int ui_linestart = 0;

    /**
     *输入end的结束行号
     */
    public int ui_lineend = 0;
    /**
     * 选择的行集合
     */
    public int[] cbsel = new int[0];

    /**
     * cdsel选择行的数量
     */
    public int cbsels=0;

    /**
     * 按钮文本
     * 如果是标准按钮，例如ok，返回F1~Fn， 则不需要指定文本，系统已经给了默认值
     */
    public String[] ui_btntext = new String[0];

    /**
     * 可调整数值和数据项值的列表
     * 0以下表示可调整值的个数，格式为“xx yy-zz ...”，中间用1个空格隔开
     * xx表示调整的量程的个数，yy-zz表示可调整值得范围（zz必须大于等于yy），
     * 可调整值个数=（zz-yy）/xx+1；如果所占格式=负号多字符-（只有1个）+2字节小数点+yy字节数+zz字节数+2字节空格 超过6字节则矩阵框自动拉升宽度（但user框须根据项目屏幕大小自行决定），详细描述值全部左齐显示
     * 5 1-8 表示可调整值以5步长，从1至8
     * 10 0-15 9 11 表示可调整值以10步长，额外有0,9,11参数可设置
     * STRING类型编码格式，例如“65 10-100”等
     */
    public String ui_cbvalueset = "";

    /**
     * 当前选项菜单中设置过的项目序号（实际值=value-1），为0表示无设置过项目，后续h黑色反显。
     * xx yy...	u8	N	N	N	N	表示多项设置的情况，序号间用1个空格隔开
     */
    public int ui_setline = 0;

    /**
     * 'F1':0x01 'F2':0x00
     * 0xff表示无效  0x00表示按钮没有定义次级菜单  1-8表示有定义按钮后的活动状态选项
     *
     */
    public int ui_btnsel = 0;

    /**
     * 数据读写动作
     * 0x01 数据批量写入
     * 0x02 数据批量读取
     * 0x03 数据数量查看
     */
    public int db_act = 0;

    /**
     * 文件名，需要有目录名
     */
    public String db_filename = "";

    /**
     * 读取长度
     */
    public long db_rlen = 0;

    /**
     * 写入长度
     */
    public long db_wlen = 0;

    /**
     * 文件读写内容
     */
    public String db_content = "";

    /**
     * 目录名称
     */
    public String db_dirname = "";

    /**
     * 目录文件名
     */
    public String[] db_dirfile = new String[0];

    /**
     * 目录文件个数
     */
    public int db_filenum = 0;

    /**
     * 工作目录
     */
    public String db_workdir = "";

    /**
     * 逻辑内容理论同时填写该17个参数，实际只会处理该批次对应的参数
     * 1 进行CAN工作状态的设置
     * 2 CAN初始化
     * 3 CAN数据发送
     * 4 CAN数据异步接收（MCU2会自动按照初始化设置，连续持续发送数据，并保存）
     * 5当前保存的数据拷贝
     * 6发送AN，接收AN应答数据
     * 7清除接收端缓存
     * 8发送时候禁止接收
     */
    public int cmd_act = 0;
    /**
     * 设置CAN要读取/写入的数据长度
     */
    public long cmd_rlen = 0;

    /**
     * 设置CAN要读取/写入的数据长度
     */
    public long cmd_wlen = 0;

    /**
     * 需要设置的参数或者应答的数据内容
     */
    public byte[] cmd_data = new byte[0];

    /**
     * 需要设置的参数或者应答的数据内容
     */
    public byte[] ans_data = new byte[0];

    /**
     * 本次指令的超时时间
     * 0 使用默认值
     * 正整数  以毫秒为单位的超时时间配置
     *
     * 负数  触发的事件ID
     */
    public int cmd_rtime = 0;

    /**
     * 封包动作
     * 0x01 封包
     * 0x02 同步命令
     * 0x03 发送命令
     */
    public int cal_act = 0;

    /**
     * 需要的封包类型
     * 0x00 新增zip包封包
     * 0x01 流程返回之前首先需要保持数据，即现在执行flow拷贝文件夹，然后再写对应的数据文件，结束之后
     * 0x02 流程返回之前首先需要保持数据，即现在执行flow拷贝文件夹，然后再写对应的数据文件和补充div数据，其中div数据从DP获得值，结束之后
     * 0x03 zip打包
     */
    public int cal_tp = 0;

    /**
     * 读取长度
     */
    public long cal_rlen = 0;

    /**
     * 写入长度
     */
    public long cal_wlen = 0;

    /**
     * 需要设置的参数或者应答的数据内容
     */
    public byte[] cal_wdata = new byte[0];

    /**
     * 需要设置的参数或者应答的数据内容
     */
    public byte[] cal_rdata = new byte[0];

    /**
     * Prints the fields in the same order they are parceled. Char fields such as ui_key and
     * ui_btns are appended as characters, not numbers, so ui_btns 3 shows up in OBDTool's log as a
     * control character rather than the digit 3.
     */
    @Override
    public String toString() {
        return "OBDMsg{" +
                "msgtype=" + msgtype +
                ", msgloc=" + msgloc +
                ", msgid=" + msgid +
                ", action_tp=" + action_tp +
                ", ui_act=" + ui_act +
                ", ui_key=" + ui_key +
                ", ui_lab='" + ui_lab + '\'' +
                ", ui_text='" + ui_text + '\'' +
                ", ui_rate=" + ui_rate +
                ", ui_btns=" + ui_btns +
                ", ui_inputtp=" + ui_inputtp +
                ", ui_inputlen=" + ui_inputlen +
                ", ui_inputasc=" + Arrays.toString(ui_inputasc) +
                ", ui_bmp='" + ui_bmp + '\'' +
                ", ui_userline=" + ui_userline +
                ", ui_menus=" + ui_menus +
                ", ui_menu=" + Arrays.toString(ui_menu) +
                ", ui_qcode='" + ui_qcode + '\'' +
                ", ui_listtxt=" + Arrays.toString(ui_listtxt) +
                ", ui_listrowname=" + Arrays.toString(ui_listrowname) +
                ", ui_columnw=" + Arrays.toString(ui_columnw) +
                ", ui_autocolw=" + ui_autocolw +
                ", ui_lines=" + ui_lines +
                ", ui_rows=" + ui_rows +
                ", ui_detail=" + Arrays.toString(ui_detail) +
                ", ui_cbmenu=" + Arrays.toString(ui_cbmenu) +
                ", ui_cbdetail=" + Arrays.toString(ui_cbdetail) +
                ", ui_cbdetail2=" + Arrays.toString(ui_cbdetail2) +
                ", ui_cbvalue=" + Arrays.toString(ui_cbvalue) +
                ", ui_cbbtntext=" + Arrays.toString(ui_cbbtntext) +
                ", ui_linestart=" + ui_linestart +
                ", ui_lineend=" + ui_lineend +
                ", cbsel=" + Arrays.toString(cbsel) +
                ", cbsels=" + cbsels +
                ", ui_btntext=" + Arrays.toString(ui_btntext) +
                ", ui_cbvalueset='" + ui_cbvalueset + '\'' +
                ", ui_setline=" + ui_setline +
                ", ui_btnsel=" + ui_btnsel +
                ", db_act=" + db_act +
                ", db_filename='" + db_filename + '\'' +
                ", db_rlen=" + db_rlen +
                ", db_wlen=" + db_wlen +
                ", db_content='" + db_content + '\'' +
                ", db_dirname='" + db_dirname + '\'' +
                ", db_dirfile=" + Arrays.toString(db_dirfile) +
                ", db_filenum=" + db_filenum +
                ", db_workdir='" + db_workdir + '\'' +
                ", cmd_act=" + cmd_act +
                ", cmd_rlen=" + cmd_rlen +
                ", cmd_wlen=" + cmd_wlen +
                ", cmd_data=" + Arrays.toString(cmd_data) +
                ", ans_data=" + Arrays.toString(ans_data) +
                ", cmd_rtime=" + cmd_rtime +
                ", cal_act=" + cal_act +
                ", cal_tp=" + cal_tp +
                ", cal_rlen=" + cal_rlen +
                ", cal_wlen=" + cal_wlen +
                ", cal_wdata=" + Arrays.toString(cal_wdata) +
                ", cal_rdata=" + Arrays.toString(cal_rdata) +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors; none of the fields here is one.
        return 0;
    }

    /**
     * Writes every field in one fixed order; the Parcel constructor must read in this same order,
     * since a Parcel carries no field names and one mismatch shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.msgtype);
        dest.writeInt(this.msgloc);
        dest.writeInt(this.msgid);
        // action_tp tells which group of ui_ fields matters; OBDTool only cleans ui_listtxt when
        // it equals ACTION_LISTBOX, 0x06, and msgtype equals TYPE_UI.
        dest.writeInt(this.action_tp);
        dest.writeInt(this.ui_act);
        // Char fields go out as int through writeInt; the reader casts back with (char), which
        // restores any value 0 to 65535 exactly.
        dest.writeInt(this.ui_key);
        // writeString accepts null, and readString then returns null, so a field set to null
        // arrives as null, not as its "" default.
        dest.writeString(this.ui_lab);
        dest.writeString(this.ui_text);
        dest.writeInt(this.ui_rate);
        dest.writeInt(this.ui_btns);
        dest.writeInt(this.ui_inputtp);
        // ui_inputlen travels as an int too, so an input length of 8 arrives as the char with code
        // 8.
        dest.writeInt(this.ui_inputlen);
        // Paired with createCharArray, which rebuilds an array of the same length.
        dest.writeCharArray(this.ui_inputasc);
        dest.writeString(this.ui_bmp);
        dest.writeInt(this.ui_userline);
        // The menu count is written on its own, not derived from ui_menu's length, so a count of 5
        // with a 3-element array arrives unchanged.
        dest.writeInt(this.ui_menus);
        // String arrays use writeStringArray here and createStringArray in the reader, which
        // returns a new array of equal length.
        dest.writeStringArray(this.ui_menu);
        dest.writeString(this.ui_qcode);
        // The two-dimensional table goes through Java serialization, which String[][] supports as
        // an array of Serializable Strings; the reader casts readSerializable's result back to
        // String[][].
        dest.writeSerializable(this.ui_listtxt);
        dest.writeStringArray(this.ui_listrowname);
        // Column widths, paired with createIntArray in the reader.
        dest.writeIntArray(this.ui_columnw);
        // ui_autocolw, ui_lines and ui_rows are chars, widened by writeInt like ui_key.
        dest.writeInt(this.ui_autocolw);
        dest.writeInt(this.ui_lines);
        dest.writeInt(this.ui_rows);
        // ui_detail and the five ui_cb arrays follow in declaration order, each as a string array.
        dest.writeStringArray(this.ui_detail);
        dest.writeStringArray(this.ui_cbmenu);
        dest.writeStringArray(this.ui_cbdetail);
        dest.writeStringArray(this.ui_cbdetail2);
        dest.writeStringArray(this.ui_cbvalue);
        dest.writeStringArray(this.ui_cbbtntext);
        dest.writeInt(this.ui_linestart);
        dest.writeInt(this.ui_lineend);
        // cbsel and cbsels are written separately, so the count stays whatever ChooseBox.setCbSels
        // last stored even if cbsel was replaced directly.
        dest.writeIntArray(this.cbsel);
        dest.writeInt(this.cbsels);
        dest.writeStringArray(this.ui_btntext);
        dest.writeString(this.ui_cbvalueset);
        dest.writeInt(this.ui_setline);
        dest.writeInt(this.ui_btnsel);
        // File-operation fields start here with db_act and run to db_workdir.
        dest.writeInt(this.db_act);
        dest.writeString(this.db_filename);
        // Long lengths use writeLong and readLong, so full 64-bit values survive.
        dest.writeLong(this.db_rlen);
        dest.writeLong(this.db_wlen);
        dest.writeString(this.db_content);
        dest.writeString(this.db_dirname);
        // db_dirfile and db_filenum, like the menu pair, are written independently of each other.
        dest.writeStringArray(this.db_dirfile);
        dest.writeInt(this.db_filenum);
        dest.writeString(this.db_workdir);
        // Command fields follow, cmd_act through cmd_rtime, with ans_data among them.
        dest.writeInt(this.cmd_act);
        dest.writeLong(this.cmd_rlen);
        dest.writeLong(this.cmd_wlen);
        // Raw command bytes, paired with createByteArray in the reader.
        dest.writeByteArray(this.cmd_data);
        dest.writeByteArray(this.ans_data);
        // Written as a plain int so negative event ids keep their sign.
        dest.writeInt(this.cmd_rtime);
        // Packing fields cal_act to cal_rdata close the parcel.
        dest.writeInt(this.cal_act);
        dest.writeInt(this.cal_tp);
        dest.writeLong(this.cal_rlen);
        dest.writeLong(this.cal_wlen);
        dest.writeByteArray(this.cal_wdata);
        // Last field written; any new field must take the same position here and in the Parcel
        // constructor.
        dest.writeByteArray(this.cal_rdata);
    }

    /**
     * Leaves every field at its initializer: empty strings and arrays, zero numbers and '\0'
     * chars, with action_tp 1 and ui_listtxt an empty table.
     */
    public OBDMsg() {
    }

    /**
     * Field initializers run before these reads and are then overwritten, so the defaults do not
     * survive unpacking; null strings written by writeToParcel come back as null.
     */
    protected OBDMsg(Parcel in) {
        this.msgtype = in.readInt();
        this.msgloc = in.readInt();
        this.msgid = in.readInt();
        this.action_tp = in.readInt();
        this.ui_act = in.readInt();
        // Casting the int back to char undoes the widening done by writeInt, e.g. 1 becomes
        // KEY_OK.
        this.ui_key = (char) in.readInt();
        this.ui_lab = in.readString();
        this.ui_text = in.readString();
        this.ui_rate = (char) in.readInt();
        this.ui_btns = (char) in.readInt();
        this.ui_inputtp = (char) in.readInt();
        // ui_inputlen is restored as a char, so INPUT.getInputLen returns it widened back to the
        // same number.
        this.ui_inputlen = (char) in.readInt();
        this.ui_inputasc = in.createCharArray();
        this.ui_bmp = in.readString();
        this.ui_userline = in.readInt();
        this.ui_menus = in.readInt();
        // A new String array is built from the parcel, so the unpacked message shares no menu
        // array with the one that was written.
        this.ui_menu = in.createStringArray();
        this.ui_qcode = in.readString();
        // The cast is unchecked at compile time; a stream that holds anything other than
        // String[][] throws ClassCastException here.
        this.ui_listtxt = (String[][])in.readSerializable();
        this.ui_listrowname = in.createStringArray();
        this.ui_columnw = in.createIntArray();
        this.ui_autocolw = (char) in.readInt();
        // Restores the list-box row count read by LISTBOX.getLines.
        this.ui_lines = (char) in.readInt();
        this.ui_rows = (char) in.readInt();
        this.ui_detail = in.createStringArray();
        this.ui_cbmenu = in.createStringArray();
        this.ui_cbdetail = in.createStringArray();
        this.ui_cbdetail2 = in.createStringArray();
        this.ui_cbvalue = in.createStringArray();
        this.ui_cbbtntext = in.createStringArray();
        this.ui_linestart = in.readInt();
        this.ui_lineend = in.readInt();
        // cbsel and cbsels are read back independently, as written, so a parceled message keeps
        // the count it was sent with.
        this.cbsel = in.createIntArray();
        this.cbsels = in.readInt();
        this.ui_btntext = in.createStringArray();
        // ui_cbvalueset is kept as the raw spaced string, e.g. "5 1-8"; nothing here parses it.
        this.ui_cbvalueset = in.readString();
        this.ui_setline = in.readInt();
        this.ui_btnsel = in.readInt();
        this.db_act = in.readInt();
        this.db_filename = in.readString();
        this.db_rlen = in.readLong();
        this.db_wlen = in.readLong();
        this.db_content = in.readString();
        this.db_dirname = in.readString();
        this.db_dirfile = in.createStringArray();
        this.db_filenum = in.readInt();
        this.db_workdir = in.readString();
        this.cmd_act = in.readInt();
        this.cmd_rlen = in.readLong();
        this.cmd_wlen = in.readLong();
        // createByteArray allocates a fresh array sized from the parcel, so the unpacked message
        // shares no byte buffer with the sender.
        this.cmd_data = in.createByteArray();
        this.ans_data = in.createByteArray();
        this.cmd_rtime = in.readInt();
        this.cal_act = in.readInt();
        this.cal_tp = in.readInt();
        this.cal_rlen = in.readLong();
        this.cal_wlen = in.readLong();
        this.cal_wdata = in.createByteArray();
        // Last read, matching cal_rdata as the last field written.
        this.cal_rdata = in.createByteArray();
    }

    /**
     * Android finds this public static field named CREATOR to rebuild OBDMsg objects from a
     * Parcel.
     */
    public static final Creator<OBDMsg> CREATOR = new Creator<OBDMsg>() {
        @Override
        public OBDMsg createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which does all the reading.
            return new OBDMsg(source);
        }

        @Override
        public OBDMsg[] newArray(int size) {
            // Returns a new array whose slots are all null.
            return new OBDMsg[size];
        }
    };
}
