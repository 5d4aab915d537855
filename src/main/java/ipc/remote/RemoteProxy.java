/*
 * Base class for Binder client proxies. A subclass gets a request from createRequestParcel, which
 * writes the interface token first, adds its arguments, then passes the parcel to transactAndRead
 * to receive the reply.
 */
package ipc.remote;

/**
 * AIDL-like IPC 클라이언트 프록시 기반 클래스.
 */
public class RemoteProxy implements android.os.IInterface {
    private final android.os.IBinder binder;
    private final java.lang.String descriptor;

    protected RemoteProxy(android.os.IBinder remote, java.lang.String interfaceName) {
        binder = remote;
        descriptor = interfaceName;
    }

    @Override
    public final android.os.IBinder asBinder() {
        return binder;
    }

    /**
     * 데이터를 전송하고 응답 parcel을 받아옵니다.
     */
    protected final android.os.Parcel transactAndRead(
            int code,
            android.os.Parcel data
    ) throws android.os.RemoteException {
        // The request is always recycled. The reply is recycled only on failure, so on success the
        // caller owns it and must recycle it.
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            // Rethrows here any exception the remote side wrote into the reply.
            reply.readException();
        } catch (RuntimeException | android.os.RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    /**
     * 서비스로 보낼 parcel을 생성합니다.
     */
    protected final android.os.Parcel createRequestParcel() {
        android.os.Parcel data = android.os.Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }
}
