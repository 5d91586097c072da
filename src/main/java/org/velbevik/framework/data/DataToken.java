package org.velbevik.framework.data;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The token a data source returns for a command. It keeps the command, the handler the answer
 * goes to and, for an answer known at once (or kept to be sent later), the data. Once cancelled
 * it dispatches nothing.
 */
public class DataToken implements IDataToken {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    private IDataRecvHandler dataRecvHandler;
    private Object dataInfo;
    private Object data;
    private boolean sync;
    private volatile boolean cancelled;

    @Override
    public int getID() {
        return id;
    }

    @Override
    public void cancel() {
        cancelled = true;
        dataRecvHandler = null;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public Object getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(Object dataInfo) {
        this.dataInfo = dataInfo;
    }

    @Override
    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public void setDataRecvHandler(IDataRecvHandler dataRecvHandler) {
        this.dataRecvHandler = dataRecvHandler;
    }

    public IDataRecvHandler getDataRecvHandler() {
        return dataRecvHandler;
    }

    public void dispatchDataEvent(Object data, IDataSource dataSource, IDataSourceProxy proxy) {
        IDataRecvHandler handler = dataRecvHandler;
        if (!cancelled && handler != null) {
            handler.onRecvData(data, this, dataSource, proxy);
        }
    }

    /**
     * Sends the data kept on this token (setData) to its handler.
     */
    public void dispatchDataEventFrom(IDataSource dataSource, IDataSource proxy) {
        dispatchDataEvent(data, dataSource, proxy instanceof IDataSourceProxy ? (IDataSourceProxy) proxy : null);
    }

    public void dispatchErrorEvent(String code, String message, IDataSource dataSource, IDataSourceProxy proxy) {
        IDataRecvHandler handler = dataRecvHandler;
        if (!cancelled && handler != null) {
            handler.onRecvError(code, message, this, dataSource, proxy);
        }
    }
}
