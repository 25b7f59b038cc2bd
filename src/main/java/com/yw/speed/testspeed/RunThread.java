/*
 * One worker for a throughput test that uploads or downloads until the given Speed object's isover
 * flag is set, adding every byte it moves to that object's counter through addcount. The
 * constructor's isupdate flag picks the direction, and the AccountInfo supplies the server URLs.
 * Upload sends one open-ended multipart POST built from repeated copies of a fixed text block.
 * Download reads the download URL's response body up to 1024 bytes at a time. Errors end the work
 * without being thrown, so a failed worker simply stops adding to the count.
 */
package com.yw.speed.testspeed;

import android.util.Log;

import com.yw.speed.AccountInfo;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class RunThread extends Thread {

    public static boolean isGoing = false;
    private boolean isupdate;
    private AccountInfo info;
    private Speed speed;
    private static int BUFFER_SIZE = 1024;
    private String boundary = "----------------------";

    public RunThread(boolean isupdate, Speed speed, AccountInfo info) {
        this.isupdate = isupdate;
        this.speed = speed;
        this.info = info;
    }

    private void uploadtest() {
        DataOutputStream dos = null;
        HttpURLConnection connection = null;
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        String boundary = "*********";// 数据分隔线
        try {
            // 获得服务器连接
            URL url = new URL(info.getUpServerUrl());
            connection = (HttpURLConnection) url
                    .openConnection();
            // 对连接的一些设置
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");

            // Zero asks for the default chunk size, so the open-ended body is streamed in chunks
            // rather than buffered whole to learn its length.
            connection.setChunkedStreamingMode(0);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);

            // 开始上传
            dos = new DataOutputStream(connection.getOutputStream());
            int i = 0;
            // Each pass writes one form part: its header, then up to 2000 copies of the block,
            // then a line end. isover is checked before every copy, so a stop takes effect within
            // one block.
            while (!speed.isover) {
                StringBuffer sb = new StringBuffer();
                sb.append(twoHyphens + boundary + lineEnd);
                sb.append("Content-Disposition: form-data; name=\"" + "file" + i
                        + "\";filename=\"" + "哈哈" + i + "\"" + lineEnd);
                sb.append(lineEnd);
                dos.writeBytes(sb.toString());
                // Header bytes are counted too, so the total covers everything written into the
                // body.
                speed.addcount(sb.toString().getBytes().length);
                for (int j = 0; j < 2000 && !speed.isover; j++) {
                    byte[] date = getsend();// 取一个片段
                    dos.write(date);
                    speed.addcount(date.length);

                }
                dos.writeBytes(lineEnd);
                i++;

            }
            // The closing boundary goes out only once isover is set, ending the multipart body
            // before the reply is read.
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            dos.flush();
            // A reply code of 300 or above is raised as an exception so the catch below prints it.
            if (connection.getResponseCode() >= 300) {
                throw new Exception("HTTP Request is not success, Response code is " + connection.getResponseCode());
            }

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] b = new byte[1024];
                int num = connection.getInputStream().read(b);
                // An empty reply reads -1: nothing to log.
                Log.e("上传", "" + new String(b, 0, Math.max(num, 0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Also closes the reply's stream, on the error paths too.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns a new array from the same fixed text on each call; its length is what each addcount
     * adds during upload.
     */
    private byte[] getsend() {
        return "43543560943864567545454-68370653757545454-68370657545454-6837065375375654676767580586503780536789658706570657545454-68370657545454-6837065375375654676767580586503780536789658706570657545454-7545454-68370653756837065375654676767580586503780536789658706570657545454-7545454-68370653756837065375654676767580586503780536789658706570657545454-7545454-68370653756837065375654676767580586503780536789658706570657545454-7545454-68370653756837065375654676767580586503780536789658706570657545454-7545454-68370653756837065375654676767580586503780536789658706570657545454-7545454-68370653756837065375654676767580586503780536789658706570657545454-7545454-68370653756837065375654676767580586503780536789658706570657545454-7545454-68370653756837065375654676767580586503780536789658706570657545454-7545454-68370653756837065375654676767580586503780536789658706570657545454-7545454-68370653756837065375"
                .getBytes();
    }

    @Override
    public void run() {
        if (isupdate) {// 创建上传连接
            uploadtest();
        } else {
            URL url;
            try {
                url = new URL(info.getDownSeverUrl());
                int absLength;
                int dataCount;
                int sumtxt = 0;
                BufferedInputStream bfis = null;
                try {
                    URLConnection urlconn = url.openConnection();
                    absLength = urlconn.getContentLength();
                    dataCount = 0;
                    System.out.println(absLength);
                    byte[] buf = new byte[BUFFER_SIZE];
                    bfis = new BufferedInputStream(urlconn.getInputStream());
                    // A download stops at whichever comes first: the reported content length, end
                    // of stream, or isover. Without a length (-1, as in a chunked reply) only the
                    // last two end it.
                    while (absLength < 0 || dataCount < absLength) {
                        int readsize = bfis.read(buf, 0, BUFFER_SIZE);
                        if (readsize == -1) {
                            break;
                        }
                        // Bytes are counted before isover is checked, so the block read when the
                        // stop comes is still included.
                        speed.addcount(readsize);
                        // sumtxt totals only this thread's bytes and is used just for the log
                        // line.
                        sumtxt += readsize;
                        if (speed.isover) {
                            Log.i("**********************", Thread
                                    .currentThread()
                                    + " ;  "
                                    + sumtxt);
                            Log.i("sudu", speed.getnetcount() + "sudu");
                            break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // other failures end the download silently
                } finally {
                    if (bfis != null) {
                        try {
                            bfis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }

        }
    }
}
