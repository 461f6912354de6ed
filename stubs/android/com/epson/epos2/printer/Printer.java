// Stand-in for Epson's ePOS2 SDK (not served by any registry). A receipt printer is a device that
// this machine doesn't have: commands are queued in the buffer as the real one does, but connect
// fails as it does for a printer that can't be reached, so nothing is ever sent or printed.
package com.epson.epos2.printer;

import android.content.Context;

import com.epson.epos2.Epos2Exception;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class Printer {
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int PARAM_DEFAULT = -2;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int CUT_FEED = 1;

    public final int series;
    public final Context context;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private ReceiveListener listener;

    public Printer(int series, Context context) {
        this.series = series;
        this.context = context;
    }

    /** No printer can be reached from here. */
    public void connect(String target, int timeout) throws Epos2Exception {
        throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
    }

    public void disconnect() throws Epos2Exception {
        throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
    }

    public void beginTransaction() throws Epos2Exception {
        throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
    }

    public void endTransaction() throws Epos2Exception {
        throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
    }

    public void sendData(int timeout) throws Epos2Exception {
        throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
    }

    public void clearCommandBuffer() {
        buffer.reset();
    }

    public void setReceiveEventListener(ReceiveListener listener) {
        this.listener = listener;
    }

    public void addText(String text) throws Epos2Exception {
        addCommand(text.getBytes(StandardCharsets.UTF_8));
    }

    public void addCommand(byte[] data) throws Epos2Exception {
        buffer.write(data, 0, data.length);
    }

    public void addTextAlign(int align) throws Epos2Exception {
        addCommand(new byte[]{0x1b, 0x61, (byte) align});
    }

    public void addTextSize(int width, int height) throws Epos2Exception {
        addCommand(new byte[]{0x1d, 0x21, (byte) (((width - 1) << 4) | (height - 1))});
    }

    public void addTextSmooth(int smooth) throws Epos2Exception {
        addCommand(new byte[]{0x1d, 0x62, (byte) smooth});
    }

    public void addFeedLine(int lines) throws Epos2Exception {
        addCommand(new byte[]{0x1b, 0x64, (byte) lines});
    }

    public void addCut(int type) throws Epos2Exception {
        addCommand(new byte[]{0x1d, 0x56, (byte) (type == CUT_FEED ? 66 : 1), 0});
    }
}
