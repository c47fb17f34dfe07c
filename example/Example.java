/*
 * Loads the properties file named by the first argument and binds every key under "server" into a
 * Server, using PropertyMapper with its default handler. The Server holds a nested Db, a list of
 * hosts and a map of ports, and each bound value is then printed.
 */
package example;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import v.common.property.PropertyMapper;

/**
 * Loads a .properties file and maps "server.*" into a Server bean.
 */
public class Example {

    public static class Db {
        public String url;
        public int poolSize;
    }

    public static class Port {
        public int port;
    }

    public static class Server {
        public String name;
        public boolean open;
        public Db db;
        public List<String> hosts;
        public Map<String, Port> ports;
    }

    public static void main(final String[] args) throws Exception {
        final Properties p = new Properties();
        try (InputStream in = new FileInputStream(args[0])) {
            p.load(in);
        }
        final Server s = new PropertyMapper().parse(p, "server", Server.class);
        System.out.println("name=" + s.name + " open=" + s.open);
        // This line reads db and ports without a null check. The file therefore needs at least one
        // key starting with server.db and one starting with server.ports, or these lines throw
        // NullPointerException.
        System.out.println("db.url=" + s.db.url + " db.poolSize=" + s.db.poolSize);
        System.out.println("hosts=" + s.hosts);
        for (final Map.Entry<String, Port> e : s.ports.entrySet())
            System.out.println("ports." + e.getKey() + "=" + e.getValue().port);
    }
}
