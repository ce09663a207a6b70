/*
 * Packs several unrelated roles into one class whose three untyped slots, primary, secondary and
 * tertiary, mean different things depending on the constructor, with mode recording which one
 * built it. Mode 0 reads DeliverHistory rows from a Room database; modes 1 and 2 let Glide decode
 * bitmaps and detect image types from a rewindable stream or file descriptor; mode 6 describes a
 * transport address; mode 7 resolves loopback socket addresses. The four-argument constructor
 * leaves the slot layout to the caller, as transcode and the reflection helpers expect. Every
 * method casts slots without checking, so callers must use only the methods that match the layout
 * they built.
 */
package app.db;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.db.entity.DeliverHistory;


import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.Preconditions;
import com.dalnetro.anygoapp.db.AnyGoDataBase;

import config.NetSettings;

import net.NetAddress;
import net.TransportProtocol;

import text.IntFormatter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.StandardProtocolFamily;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class SourceAdapter implements ResourceTranscoder, NetAddress{

    /**
     * Set by each constructor: 0 database, 1 stream, 2 file descriptor, 6 transport, 7 loopback,
     * while the four-argument form takes any value. Only toString, decodeBitmap and getImageType
     * switch on it.
     */
    public final int mode;

    /**
     * The caller supplies the slots directly. transcode reads primary as a BitmapPool, secondary
     * as the bitmap transcoder and tertiary as the GIF transcoder. findMethod reads primary as the
     * required return type, secondary as the method name and tertiary as the parameter types.
     */
    public SourceAdapter(Object primary, Object secondary, Object tertiary, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Database layout: primary is the Room database that getHistory queries, and secondary and
     * tertiary are adapters that are handed this object.
     */
    public SourceAdapter(AnyGoDataBase database) {
        mode = 0;
        primary = database;
        secondary = new EntityInsertAdapter(this,database,1);
        tertiary = new HistoryDeleteAdapter(this,database,0);
    }


    /**
     * File-descriptor layout: primary is the ArrayPool, secondary the parser list and tertiary a
     * rewinder over the descriptor. A null pool or null list makes Preconditions throw.
     */
    public SourceAdapter(ParcelFileDescriptor parcelFileDescriptor, List<ImageHeaderParser> parsers, ArrayPool byteArrayPool) {

        mode = 2;

        Preconditions.checkNotNull(byteArrayPool);

        primary = byteArrayPool;

        Preconditions.checkNotNull(parsers);

        secondary = parsers;

        tertiary = new ParcelFileDescriptorRewinder(parcelFileDescriptor);

    }

    /**
     * Stream layout, with the slots arranged differently from mode 2: primary is the stream
     * rewinder, secondary the ArrayPool and tertiary the parsers. The rewinder wraps the stream
     * using the same pool.
     */
    public SourceAdapter(ArrayPool arrayPool, InputStream is, List<ImageHeaderParser> parsers) {

        mode = 1;

        Preconditions.checkNotNull(arrayPool);

        secondary = arrayPool;

        Preconditions.checkNotNull(parsers);

        tertiary = parsers;

        primary = new InputStreamRewinder(is,arrayPool);

    }


    /**
     * Unresolved transport: tertiary stays null until connect fills it.
     */
    public SourceAdapter(TransportProtocol protocol, String localAddress) {

        mode = 6;

        primary = protocol;

        secondary = localAddress;

        tertiary = null;
    }

    /**
     * Takes one or two names separated by ';' and resolves each one to a loopback socket address.
     * For example "a;b" puts the address for a in secondary and the one for b in tertiary, and
     * leaves primary as "b" because resolveAddress overwrites it.
     */
    public SourceAdapter(String address) {

        mode = 7;

        final String[] addresses = address.split(";");

        String address1=addresses[0];


        boolean ipv6=NetSettings.preferIpv6;

        secondary= resolveAddress(address1,ipv6);


        // No second part, an empty second part, or more than two parts all leave tertiary null.
        if (addresses.length==2&&!"".equals(addresses[1])){

            address1=addresses[1];

            ipv6=NetSettings.preferIpv6;

            tertiary= resolveAddress(address1,ipv6);

        }else {

            tertiary=null;
        }



    }

    public SourceAdapter(SocketAddress address) {

        mode = 6;

        if (!(address instanceof InetSocketAddress)) {

            throw new IllegalArgumentException("Not a IP socket address");

        }

        final InetSocketAddress socketAddress = (InetSocketAddress) address;

        secondary = socketAddress.getAddress().getHostAddress() + ":" + socketAddress.getPort();

        primary = TransportProtocol.tcp;

        tertiary = null;

    }

     /**
      * Not final, because resolveAddress reassigns primary and connect reassigns tertiary.
      */
     public Object primary, tertiary;

     public final Object secondary;
     /**
      * Mode 0 accessors for the slots set by the database constructor.
      */
     public Object getDatabase() { return primary; }
     public Object getInsertionAdapter() { return secondary; }
     public Object getRoomDatabase() { return primary; }
     public Object getDeletionAdapter() { return tertiary; }
     public final ArrayList<DeliverHistory> getAll() { return getHistory(); }
     public final ArrayList<DeliverHistory> getAllTracks() { return getHistory(); }


     @Override
     public final SocketAddress getSocketAddress() {
         // In mode 7 this is the second resolved address, or null; in mode 6 it is whatever
         // connect stored.
         return (SocketAddress) tertiary;
     }


     @Override
     public final StandardProtocolFamily getType() {
         return StandardProtocolFamily.INET;
     }

     public final void connect(boolean ipv6) {
         tertiary = ((TransportProtocol)primary).resolve((String)secondary, ipv6);
     }

     @Override
     public final InetSocketAddress getInetSocketAddress() {
         // In mode 7 this is the address resolved from the first name.
         return (InetSocketAddress)secondary;
     }

     /**
      * Uses the name only for its port, taken from toPort; the host is the first loopback address
      * of the chosen family found across all network interfaces. As a side effect primary becomes
      * the given name, which toString and toIpcUri read later.
      */
     public final InetSocketAddress resolveAddress(String address, boolean ipv6){

         primary = address;

         int port = toPort(address);

         final Class<? extends InetAddress> klass = ipv6 ? Inet6Address.class : Inet4Address.class;

         try {

             // Use the first loopback address of the requested family
             final Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();

             while (ifaces.hasMoreElements()) {

                 NetworkInterface iface =  ifaces.nextElement();

                 final Enumeration<InetAddress> addrs = iface.getInetAddresses();
                 while (addrs.hasMoreElements()) {
                     InetAddress addr = addrs.nextElement();

                     // Both tests are needed, since a loopback check alone could match an address
                     // of the other family.
                     if (addr.isLoopbackAddress() && klass.isInstance(addr)) {

                         return new InetSocketAddress(addr, port);

                     }

                 }
             }
         } catch (SocketException ex) {

             // A failure to list interfaces surfaces as IllegalArgumentException, the same
             // exception as finding no address.
             throw new IllegalArgumentException(ex);

         }

         final String what = "no address found ";

         final String family = ipv6 ? "IPV6" : "IPV4";

         final String local = "local";

         String message =what+ family+local;

         // Reached when no interface has a loopback address of the requested family.
         throw new IllegalArgumentException(message);

     }

     // "*" means any port; other names map to a port in [10000, 65535]
     private int toPort(String address){
         // For example "a" has hashCode 97, so 97 % 55536 + 10000 = 10097; the largest remainder,
         // 55535, plus 10000 gives 65535.
         final int port = "*".equals(address) ? 0 : Math.abs(address.hashCode()) % 55536 + 10000;

         return port;
     }

     public final String toIpcUri(final int port) {

         if ("*".equals((String) primary)) {

             StringBuilder builder = new StringBuilder();

             IntFormatter.appendTo(builder, port - 10000);

             return "ipc://" + builder.toString();

         } else {

             return toString();

         }

     }

     @Override
     public String toString() {

        // Modes other than 6 and 7 fall back to Object.toString.
        switch (mode){

            case 6: {

                final NetAddress _address = (NetAddress)tertiary;

                boolean b1 = (_address != null);

                // A resolved address stored by connect takes precedence over the raw address text.
                if (b1) {

                    return _address.toString();
                }

                // Needs both a protocol and non-empty address text; otherwise the result is an
                // empty string.
                b1 = ((TransportProtocol)primary != null)&&(!((String)secondary).isEmpty());

                if (b1) {

                    final String address = (String) secondary;
                    final String protocol=((TransportProtocol)primary).name();
                    return protocol + "://" + address;
                }
                return "";
            }
            case 7: {

                // Holds the last name given to resolveAddress, which is the second name when two
                // were given.
                final String _address = (String)primary;

                boolean b1 = (_address != null);

                if (b1) {

                    return "ipc://" + _address;
                }

                return "";

            }

            default:{
                return super.toString();
            }

        }

     }

    /**
     * Mode 1 decodes from the buffered stream; every other mode is treated as the file-descriptor
     * layout and decodes from the rewound descriptor. BitmapFactory returns null when the data
     * can't be decoded or only bounds were requested.
     */
    public final Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {

        switch (mode){

            case 1: {

                RecyclableBufferedInputStream invalidatingStream = (RecyclableBufferedInputStream) ((InputStreamRewinder)primary).rewindAndGet();
                // Rewind to the start of the stream before decoding
                invalidatingStream.reset();

                return BitmapFactory.decodeStream(invalidatingStream, null, options);

            }
            default: {

                return BitmapFactory.decodeFileDescriptor(((ParcelFileDescriptorRewinder)tertiary).rewindAndGet().getFileDescriptor(), null, options);
            }

        }


    }


    /**
     * Returns the first type a parser recognizes, or UNKNOWN when none does or the parser list is
     * empty.
     */
    public final ImageHeaderParser.ImageType getImageType() throws IOException {

        switch (mode){

            case 1: {
                final ArrayPool _byteArrayPool = (ArrayPool)secondary;
                final List<ImageHeaderParser> _parsers=(List<ImageHeaderParser>)tertiary;
                final InputStreamRewinder rewinder = (InputStreamRewinder)primary;

                final RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) rewinder.rewindAndGet();

                // reset moves the buffered stream back to its mark, so the parsers read from the
                // first byte.
                stream.reset();

                return ImageHeaderParserUtils.getType(_parsers,stream,_byteArrayPool);

            }
            default: {

                final List<ImageHeaderParser> parsers=(List<ImageHeaderParser>)secondary;
                final ArrayPool arrayPool=(ArrayPool)primary;
                final ParcelFileDescriptorRewinder rewinder = (ParcelFileDescriptorRewinder)tertiary;

                int size=parsers.size();
                
                // Each parser gets a new stream over the same descriptor, because an earlier
                // parser may already have consumed bytes.
                for (int i = 0; i < size; i++) {
                    ImageHeaderParser parser=parsers.get(i);
                    RecyclableBufferedInputStream is = null;
                    try {
                        is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),arrayPool);
                        final ImageHeaderParser.ImageType type = parser.getType(is);
                        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                            return type;
                        }
                    } finally {
                        
                        // Runs even when a parser throws: the stream is closed, close errors are
                        // ignored, and the descriptor is rewound to the start for the next parser.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException ignored) {
                            }
                        }
                        rewinder.rewindAndGet();
                    }
                }

                return ImageHeaderParser.ImageType.UNKNOWN;

            }

        }

    }


    /**
     * Looks up a public method named by secondary with the parameter types in tertiary. Returns
     * null when the name is null, no such method exists, or primary is a Class that the method's
     * return type cannot be assigned to. A null primary accepts any return type.
     */
    public final Method findMethod(Class<?> cl) {

        final String methodName=(String)secondary;

        Method method=null;

        if (methodName!=null){

            try {

                method=cl.getMethod(methodName,(Class<?>[])tertiary);

                int modifiers=method.getModifiers();

                if ((modifiers&Modifier.PUBLIC)==0){method=null;}

            }catch (NoSuchMethodException e){

                method=null;

            }

            if (primary==null||method==null||((Class<?>)primary).isAssignableFrom(method.getReturnType())){

                return method;
            }

        }

        return null;

    }

    /**
     * A missing method or denied access becomes an AssertionError; an exception thrown by the
     * method itself stays wrapped in InvocationTargetException.
     */
    public final Object invokeMethod(Object[] args, Object obj) throws InvocationTargetException {
         final Method method = findMethod(obj.getClass());
         if (method != null) {
             try {
                 return method.invoke(obj, args);
             } catch (IllegalAccessException e) {
                 throw new AssertionError("Unexpectedly could not call: " + method, e);
             }
         } else {
             throw new AssertionError("Method " + (String) secondary + " not supported for object " + obj);
         }
     }

    /**
     * A missing method or denied access does nothing. Unchecked exceptions from the method are
     * rethrown unwrapped, and checked ones are wrapped in an AssertionError.
     */
    public final void invokeMethodQuietly(Object[] args, Object obj) {
        final Method method = findMethod(obj.getClass());
        if (method != null) {
            try {
                method.invoke(obj, args);
            } catch (IllegalAccessException e) {
                // ignored
            } catch (InvocationTargetException e) {
                final Throwable target = e.getTargetException();
                if (target instanceof RuntimeException) {
                    throw (RuntimeException)target;
                } else {
                    final AssertionError error = new AssertionError("Unexpected exception");
                    error.initCause(target);
                    throw error;
                }
            }
        }
    }



     @Override
    public final Resource transcode(Resource drawableResource, Options options) {

         final Drawable drawable=(Drawable) drawableResource.get();

         return drawable instanceof BitmapDrawable

                ? ((ResourceTranscoder) secondary)

                .transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(),

                        (BitmapPool) primary),

                        options)

                : (drawable instanceof GifDrawable) ? ((ResourceTranscoder) tertiary)

                .transcode(drawableResource, options) : null;
    }

    /**
     * Mode 0: returns every DeliverHistory row as a new list, newest date first; an empty table
     * gives an empty list.
     */
    public final ArrayList<DeliverHistory> getHistory(){


        final String sql="select * from DeliverHistory order by date desc";


        final int count=0;

        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, count);

        RoomDatabase roomDatabase=(RoomDatabase)primary;


        roomDatabase.assertNotSuspendingTransaction();


        final Cursor cursor = DBUtil.query(roomDatabase, statement, false, null);



        try {
            // A missing column throws IllegalArgumentException before any row is read; the finally
            // block still frees the cursor and the statement.
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
            int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");

            int _cursorSize=cursor.getCount();
            
            final ArrayList<DeliverHistory> _result = new ArrayList<DeliverHistory>(_cursorSize);

            DeliverHistory _item;
            while (cursor.moveToNext()) {

                final String _tmpName;

                if (cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = cursor.getString(_cursorIndexOfName);
                }

                // lat and lng are read as text, and SQL NULL becomes null.
                final String _tmpLat;

                if (cursor.isNull(_cursorIndexOfLat)) {
                    _tmpLat = null;
                } else {
                    _tmpLat = cursor.getString(_cursorIndexOfLat);
                }


                final String _tmpLng;

                if (cursor.isNull(_cursorIndexOfLng)) {
                    _tmpLng = null;
                } else {
                    _tmpLng = cursor.getString(_cursorIndexOfLng);
                }


                final String _tmpAddress;

                if (cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = cursor.getString(_cursorIndexOfAddress);
                }


                final String _tmpDate;

                if (cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = cursor.getString(_cursorIndexOfDate);
                }

                final long _tmpId=cursor.getLong(_cursorIndexOfId);

                // Argument order must match DeliverHistory's constructor: name, lat, lng, address,
                // date, id.
                _item = new DeliverHistory(_tmpName, _tmpLat, _tmpLng, _tmpAddress, _tmpDate,_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {

            // Runs even when mapping throws, so the pooled query always goes back to Room.
            cursor.close();

            statement.release();


        }
    }

}
