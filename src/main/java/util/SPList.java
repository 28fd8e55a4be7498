/*
 * Turns a list into text and back: savelist serializes the list with Java object serialization and
 * Base64-encodes the bytes, and getlist reverses both steps. The two are meant as a pair, so a
 * string from savelist is the expected input to getlist. Every element must be Serializable, or
 * writeObject throws.
 */
package util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class SPList {

	public static String savelist(List<?> list) throws IOException{
		ByteArrayOutputStream byteArrayOutputStream =
	            new ByteArrayOutputStream();
	    ObjectOutputStream objectOutputStream =
	            new ObjectOutputStream(byteArrayOutputStream);
	   
	    objectOutputStream.writeObject(list);
	    // Base64.DEFAULT inserts line breaks into long output, and decoding with DEFAULT accepts
	    // them, so getlist reads this string as produced.
	    String encoded =
	            new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
	    objectOutputStream.close();
		return encoded;
	}

	public static List<?> getlist(String encoded) throws IOException, ClassNotFoundException{
		// encoded must be non-null, and malformed Base64 makes decode throw
		// IllegalArgumentException before any object is read.
		byte[] bytes = Base64.decode(encoded.getBytes(),
                Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream(bytes);
        ObjectInputStream objectInputStream =
                new ObjectInputStream(byteArrayInputStream);
        // The cast is unchecked. A serialized object that is not a List fails here with
        // ClassCastException, and element types are never checked.
        List<?> list =(List<?>) objectInputStream
                .readObject();
        objectInputStream.close();
		return list;	
	}
}
