/*
 * Uploads every file in an array to an FTP server through the JDK's FtpClient, reached only by
 * reflection so that one code path serves both the factory-based client API and the older
 * constructor-based one. transmit hands off to doFTP. doFTP creates the client, resolves the
 * method names for the API it found, connects, logs in, changes directory if a path is given and
 * switches to binary mode. It then passes the resolved put method to outputFileToFTP, which
 * streams each file. Any failure in these steps is logged and rethrown as FTPException, and the
 * connection is closed in finally on every path.
 */
package com.fr.schedule.output.ftp;

import com.fr.schedule.output.FTPException;
import com.fr.schedule.plugin.impl.AbstractFTPTransmitProcessor;
import com.fr.schedule.util.ScheduleLogUtils;
import com.fr.stable.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

import sun.net.TelnetOutputStream;
import sun.net.ftp.FtpClient;

public class DefaultFTPTransmit extends AbstractFTPTransmitProcessor {
    /**
     * Copy buffer size in bytes: a 3000-byte file is written in chunks of 1024, 1024 and 952.
     */
    private static final int ARRAY_SIZE_FOR_FILE_BYTES = 1024;
    @Override
    public void transmit(File[] outputs, String servername, int port, String username, String password, String pathname) throws Exception {
        doFTP(outputs, servername, port, username, password, pathname);
    }

    /**
     * 把文件队列中的文件，上传到FTP服务器上
     * @param outputs 文件队列
     * @param servername 服务器地址
     * @param port 服务器端口
     * @param username 用户名
     * @param password 密码
     * @param pathname 上传到的目录
     * @throws Exception
     */
    private void doFTP(File[] outputs, String servername, int port, String username, String password,
                       String pathname) throws Exception{
        // Held as Object because every call on the client goes through reflection.
        Object ftp = null;
        Class ftpClient = FtpClient.class;
        // Picks the method names used below and the close method used in finally.
        boolean hasAPI11 = true;
        try{
            // 先尝试使用新版JDK中的方式实例化FtpClient
            ftp = ftpClient.getMethod("create").invoke(ftpClient);
        }catch(NoSuchMethodException e){
            // 如果这个方法不存在的话，就使用旧版JDK的方式实例化
            ftp = ftpClient.newInstance();
            // Reached only when the static create factory is absent, which marks the older API.
            hasAPI11 = false;
        }
        try {
            // Both branches must resolve all five handles, because the steps after the if use them
            // without checks.
            Method open = null, login = null, cd = null, binary = null, put = null;
            if(hasAPI11){
                // The factory API connects with a SocketAddress and takes the password as a char
                // array.
                open = ftpClient.getMethod("connect", SocketAddress.class);
                // 连接FTP服务器
                open.invoke(ftp, new InetSocketAddress(servername, port));

                login = ftpClient.getMethod("login", String.class, char[].class);

                // 登录FTP服务器
                login.invoke(ftp, username, password.toCharArray());

                cd = ftpClient.getMethod("changeDirectory", String.class);
                binary = ftpClient.getMethod("setBinaryType");
                put = ftpClient.getMethod("putFileStream", String.class);
            }else{
                // The older API takes host and port separately and the password as a String.
                open = ftpClient.getMethod("openServer", String.class, int.class);

                // 连接FTP服务器
                open.invoke(ftp, servername, port);

                login = ftpClient.getMethod("login", String.class, String.class);

                // 登录FTP服务器
                login.invoke(ftp, username, password);

                cd = ftpClient.getMethod("cd", String.class);
                binary = ftpClient.getMethod("binary");
                put = ftpClient.getMethod("put", String.class);
            }
            // A null or blank pathname leaves uploads in the directory the server gives after
            // login.
            if (StringUtils.isNotBlank(pathname)) {
                // 切换FTP目录
                cd.invoke(ftp, pathname);
            }
            // Binary mode is set before any put, so file bytes are sent unchanged instead of going
            // through text-mode line-ending conversion.
            binary.invoke(ftp);
            //开始输出到FTP
            outputFileToFTP(outputs, put, ftp);
        } catch (Exception e) {
            ScheduleLogUtils.error(e);
            // Callers see a single exception type. The cause is logged first and kept inside the
            // wrapper.
            throw new FTPException(e);
        } finally {
            // The control connection is closed whether the upload succeeded or not.
            ftpClient.getMethod(hasAPI11 ? "close" : "closeServer").invoke(ftp);
        }
    }

    /**
     * Opens one remote stream per file through put, named with the file's bare name, and copies
     * the local bytes into it. Both streams are closed before the next file. A failure stops the
     * loop, and files already sent stay on the server.
     */
    private void outputFileToFTP(File[] outputs, Method put, Object ftp) throws Exception{
        TelnetOutputStream os = null;
        FileInputStream is = null;
        try {
            for (File file : outputs) {
                // A null entry and a file that does not exist are handled the same way:
                // IOException ends the whole upload.
                if (file != null && file.exists()) {
                    // 设置上传文件
                    os = (TelnetOutputStream)put.invoke(ftp, file.getName());
                    is = new FileInputStream(file);
                    byte[] b = new byte[ARRAY_SIZE_FOR_FILE_BYTES];
                    int iRead;
                    // read returns -1 at end of file. Only iRead bytes are written, so the unused
                    // tail of a partial last chunk is never sent.
                    while ((iRead = is.read(b)) != -1) {
                        os.write(b, 0, iRead);
                    }
                    os.flush();
                    os.close();
                    is.close();
                } else {
                    throw new IOException("File does not exit!");
                }
            }
        } finally{
            // Releases the streams held by the last iteration when an exception left them open
            // during a copy.
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }
}
