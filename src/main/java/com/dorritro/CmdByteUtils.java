/*
 * Wraps command payloads in frames made of 0x55 0xAA, a 16-bit sequence, a 16-bit payload length,
 * the payload and a one-byte additive checksum, and pulls reply payloads back out of received
 * bytes. testByte advances the shared sendTimes counter and stamps it into each frame. setMsg
 * feeds incoming bytes into the ring buffer recvbuf. receiveData scans that buffer and returns the
 * payload of the first valid frame whose sequence equals sendTimes.
 */
package com.dorritro;

public class CmdByteUtils {

    static CmdByteUtils mCmdByteUtils;
    private static final String TAG = CmdByteUtils.class.getSimpleName();

    private int bufLenth= 8192;
    int sendTimes=0;
    private byte[] recvbuf=new byte[8*1024];
    private byte[] currentframebuf=new byte[8*1024];

    private int writeindex=0;//当前写针位置
    private int readindex=0;//当前读针位置 必须比写针位置小(如果有数据的话)
    private int currentindex=0;//当前帧缓冲的位置指针
    private int currentlen=0;//当前帧长度

    public static CmdByteUtils getInstance(){
        if(mCmdByteUtils==null){
            synchronized (CmdByteUtils.class){
                if(mCmdByteUtils==null){
                    mCmdByteUtils=new CmdByteUtils();
                }
            }
        }
        return mCmdByteUtils;
    }

    /**
     * Copies msg from index 6 up to the byte before the checksum, which for a frame of cmdDataLen
     * + 7 bytes is exactly the payload.
     */
    public byte[] dataValidation(int cmdDataLen,byte[] msg){
        byte[] tempdata=new byte[cmdDataLen];
        int a=0;
        for(int i=6; i<=msg.length-2; i++){
            tempdata[a++]=msg[i];
        }
        return tempdata;
    }

    public byte[] receiveData(){
        int readPtr = readindex;
        int msgPtr = writeindex;
        // If the writer has wrapped, bufLenth is added so the count still runs forward: readindex
        // 8190 and writeindex 2 give msgPtr 8194, which is four unread bytes.
        if(msgPtr<readPtr)
            msgPtr=msgPtr+bufLenth;

        if(msgPtr<1)
            return null;

        for(; readPtr<=(msgPtr-1); readPtr++){
            if(readindex<bufLenth){//读缓冲没有达到边界时继续填入
                currentframebuf[currentindex++]=recvbuf[readindex++];
            }else{
                //超过缓冲边界的情况找回继续收
                readindex-=bufLenth;
                msgPtr-=bufLenth;
                currentframebuf[currentindex++]=recvbuf[readindex++];
            }
            //判断各类型错误
            if(currentindex==1 && currentframebuf[0]!=85)//判断第一个字段
                currentindex=0;
            if(currentindex==2 && currentframebuf[1]!=-86)//判断第二个字段
                currentindex=0;
            if(currentindex==6){//填入数据内容长度位置 填完后计算目前头帧的内容长度
                byte[] lendata=new byte[2];
                lendata[0]=currentframebuf[4];
                lendata[1]=currentframebuf[5];
				// A payload length of 3 in bytes 4 and 5 gives a currentlen of 10.
				currentlen= ConvertUtils.hexString2Int(ConvertUtils.bytes2HexString(lendata));
                currentlen+=6+1;//帧总长度等于帧头和内容长度加1位校验和
                if(currentlen>currentframebuf.length){//A frame longer than the frame buffer is dropped
                    currentlen = 0;
                    currentindex = 0;
                }
            }
            // currentindex and currentlen keep their values between calls, so a frame split across
            // several setMsg calls is finished by a later receiveData.
            if(currentindex==currentlen && currentlen>0){//当前帧填满了 进入数据重复校验和

                byte crccode = 0;
                int crcleng=0;
                // Sums every byte before the checksum into a byte, with overflow wrapping modulo
                // 256, which is the same sum testByte writes.
                while(crcleng <= (currentlen - 2)){
                    crccode+=currentframebuf[crcleng++];
                }
                if(crccode==currentframebuf[currentlen-1]){

                    int seqnumber=0;
                    // Rebuilds the unsigned big-endian sequence by adding 256 to each negative
                    // byte; 0x01 and 0xF4 (1 and -12) give 256 + 256 - 12 = 500.
                    if(currentframebuf[2]>=0 && currentframebuf[3]>=0)
                        seqnumber=currentframebuf[2]*256+currentframebuf[3];
                    else if(currentframebuf[2]<0 && currentframebuf[3]<0)
                        seqnumber=(currentframebuf[2]+256)*256+256+currentframebuf[3];
                    else if(currentframebuf[2]>=0 && currentframebuf[3]<0)
                        seqnumber=currentframebuf[2]*256+256+currentframebuf[3];
                    else
						seqnumber=(currentframebuf[2]+256)*256+currentframebuf[3];
                    if(seqnumber==sendTimes){//序号与当前发送序号一致
                        byte[] checkData=new byte[currentlen-7];
                        int i=0;
                        for(int a = 6; a <= currentlen - 2; a++){
                            checkData[i++]=currentframebuf[a];
                        }
                        currentlen = 0;
                        currentindex = 0;
                        return checkData;
                    }else{

                        // A stale sequence, or a bad checksum below, discards the frame, and
                        // scanning goes on with the next byte.
                        currentlen = 0;
                        currentindex = 0;
                    }
                }else{
                    currentlen = 0;
                    currentindex = 0;
                }
            }
        }
        return null;
    }

    public void setMsg(byte[] bytes){

        for (byte aByte : bytes) {
            recvbuf[writeindex] = aByte;
            writeindex++;
            if(writeindex==bufLenth)
			{
				writeindex=0;
			}
        }
    }


    /**
     * 帧头（2字节）+序号（2字节）+长度（2字节）+数据+校验（1字节）；
     * @param cmdData
     */
    public byte[] testByte(byte[] cmdData, int cmdDataLen){
        // The counter advances before it is used, so the first frame carries 1 and the frame after
        // 50000 carries 0.
        if(sendTimes<50000)
            sendTimes++;
        else
            sendTimes=0;
        int i=0;//帧头
        byte[] tempData = new byte[cmdDataLen + 7];
        tempData[i++] = 0x55;
        tempData[i++] = (byte) 0xaa;
        // Sequence and length are written big-endian and cut to 16 bits; cmdData must hold at
        // least cmdDataLen bytes.
        tempData[i++] = (byte) (sendTimes >> 8);
        tempData[i++] = (byte) (sendTimes);
        tempData[i++] = (byte) (cmdDataLen >> 8);
        tempData[i++] = (byte) (cmdDataLen);

        for (int j = 0; j < cmdDataLen; j++) {
            tempData[i++] = cmdData[j];
        }

        byte crccode = 0;
        for(int n = 0; n < i; n++){
            crccode=(byte) (crccode+tempData[n]);
        }
        tempData[i++]=crccode;
        return tempData;
    }

    /**
     * 字节数组转成16进制表示格式的字符串
     *
     * @param byteArray 需要转换的字节数组
     * @return 16进制表示格式的字符串
     */
    public static String bytes2HexString(byte[] byteArray,int length) {
        // Prints at most length bytes, each as two uppercase hex digits and a space, so {0x05,
        // (byte) 0xAB} gives "05 AB "; null or empty input gives null.
        if (byteArray == null || byteArray.length <= 0) {
            return null;
        }
        int len = byteArray.length;
        if (len < length) {
            length = len;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int j = 0; j < length; j++) {
            String hexChar = Integer.toHexString(byteArray[j] & 0xFF);
            if (hexChar.length() == 1) {
                hexChar = '0' + hexChar;
            }
            stringBuilder.append(hexChar.toUpperCase()).append(" ");
        }
        return stringBuilder.toString();
    }

}
