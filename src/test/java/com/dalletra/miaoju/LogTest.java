/*
 * Verifies that LogUtils appends error lines to CLog/log.txt on mounted external storage and that
 * CrashHandler writes a stack trace there before passing the exception on to the handler that was
 * the default when it was installed. setUp clears the static writer and saved handler so each test
 * opens the log and captures a handler afresh; tearDown puts back the JVM-wide default handler
 * read when the test instance was built.
 */
package com.dalletra.miaoju;

import static org.junit.Assert.*;

import android.os.Environment;

import com.alralor.baseapp.log.CrashHandler;
import com.alralor.baseapp.log.LogFileWriter;
import com.alralor.baseapp.log.LogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void setUp() {
        // With storage reported as unmounted, nothing would be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(LogFileWriter.class, "printWriter", null);
        ReflectionHelpers.setStaticField(CrashHandler.class, "defaultHandler", null);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    /**
     * Returns the whole log as UTF-8 text, or "" when the file does not exist yet.
     */
    private static String log() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "CLog/log.txt");
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void logErrorWritesLineToSdCard() throws Exception {
        // The null message must write no line, since the check below requires the file to hold
        // exactly one.
        LogUtils.logError("Net", null);
        LogUtils.logError("Net", "timeout");
        // Writing may finish after logError returns, so this polls until the text appears; read
        // errors count as not yet written.
        TestSupport.waitUntil(() -> {
            try { return log().contains("timeout"); } catch (Exception e) { return false; }
        });
        // The whole file must be one line: "yyyy-MM-dd HH:mm:ss [ERROR]Net: timeout" followed by a
        // line break.
        assertTrue(log(), log().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\[ERROR\\]Net: timeout\\R"));
    }

    @Test
    public void crashHandlerWritesTraceAndHandsOn() throws Exception {
        final Throwable[] seen = new Throwable[1];
        // Installed before CrashHandler, so this lambda becomes the handler it hands exceptions on
        // to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
        CrashHandler.install();
        RuntimeException boom = new RuntimeException("boom-crash");
        // The current default is now CrashHandler; it must log the trace and pass the same
        // exception object along.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        assertSame(boom, seen[0]);
        assertTrue(log(), log().contains("java.lang.RuntimeException: boom-crash"));
        // Trace frames are written with a leading tab and "at", and include this test's own frame.
        assertTrue(log().contains("\tat com.dalletra.miaoju.LogTest."));
    }
}
