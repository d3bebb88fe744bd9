// Stand-in for the ENOVIA JPO helper: how the host hands objects to a JPO method, as Base64 strings of serialized Java objects.
package matrix.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

public class JPO {
    public static String[] packArgs(Object args) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(args);
        }
        return new String[] {Base64.getEncoder().encodeToString(bytes.toByteArray())};
    }

    public static Object unpackArgs(String[] args) throws Exception {
        byte[] bytes = Base64.getDecoder().decode(String.join("", args));
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        }
    }
}
