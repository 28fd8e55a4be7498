package util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class SPList {

	/**
	 * Writes the list with Java serialization and returns it as Base64 text; every element must be
	 * Serializable or writeObject throws.
	 */
	public static String savelist(List<?> WeatherList) throws IOException{
		ByteArrayOutputStream byteArrayOutputStream =
	            new ByteArrayOutputStream();
	    ObjectOutputStream objectOutputStream =
	            new ObjectOutputStream(byteArrayOutputStream);
	   
	    objectOutputStream.writeObject(WeatherList);
	    String WeatherListString =
	            new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
	    objectOutputStream.close();
		return WeatherListString;
	}

	/**
	 * Reverses savelist. It throws ClassNotFoundException if an element class cannot be loaded,
	 * and ClassCastException if the stored object is not a List.
	 */
	public static List<?> getlist(String WeatherListString) throws IOException, ClassNotFoundException{
		byte[] mobileBytes = Base64.decode(WeatherListString.getBytes(),
                Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream(mobileBytes);
        ObjectInputStream objectInputStream =
                new ObjectInputStream(byteArrayInputStream);
        List<?> WeatherList =(List<?>) objectInputStream
                .readObject();
        objectInputStream.close();
		return WeatherList;	
	}
}
