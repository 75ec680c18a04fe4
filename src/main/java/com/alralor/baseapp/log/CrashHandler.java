/*
 * Writes the stack trace of each uncaught exception to the shared log file, then hands the
 * exception to the default handler installed before this one, or prints it if there was none.
 */
package com.alralor.baseapp.log;

import java.io.PrintWriter;

/**
 * 错误捕捉（未捕捉异常）
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler{

    private static Thread.UncaughtExceptionHandler defaultHandler = null;

    private CrashHandler(){
        // The old handler is read before it is replaced; in the reverse order this handler would
        // save itself as its predecessor and call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Installs only once: a second call finds this handler already in place and does nothing.
     */
    public static synchronized void install(){
        if(defaultHandler == null && !(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)){
            new CrashHandler();
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {

        // Takes the same lock as LogUtils' queued writes, so a trace never interleaves with their
        // lines.
        synchronized(LogUtils.class){
            try{

                PrintWriter writer = LogFileWriter.getWriter();
                e.printStackTrace(writer);
                writer.flush();
            }catch(Exception exception){
                exception.printStackTrace();
            }finally {

                // This runs in finally, so the previous handler still runs when logging fails.
                if(defaultHandler != null){
                    defaultHandler.uncaughtException(t, e);
                }else{
                    e.printStackTrace();
                }
            }
        }
    }
}
