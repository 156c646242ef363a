// Stand-in for the ITSM server: keeps the records of one plain text data file in memory and answers
// the API's interfaces from them through java.lang.reflect.Proxy. It is not the real server or API.
package com.hp.itsm.api;

import com.hp.itsm.api.interfaces.IObject;
import com.hp.itsm.api.interfaces.ISdSession;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * A data file holds one record a line, "Type oid | Field=value | Field=value", and "#" comments. A
 * field that names another record holds its oid; a list holds oids parted by spaces; a date is
 * yyyy-MM-dd. A record answers as the interface I + its type: getX() reads field X, setX() writes
 * it, getX_Y() lists the records of type X whose field Y is this one, getChildren() those whose
 * ParentCode is, or null if none is. A home (the type XHome) answers findAllX(), openX(oid),
 * searchOnY(value), createXWhere(), findX(where) and findX(view oid), whose view record's fields but
 * Name are the criteria, and openNewX(template), a new record with the template's fields but Kind.
 */
public final class SdSessionFactory {
    private final TreeMap<Long, Record> records = new TreeMap<>();

    private SdSessionFactory(final String path) {
        try {
            for (final String line : Files.readAllLines(Path.of(path))) {
                if (line.isBlank() || line.startsWith("#"))
                    continue;
                final String[] parts = line.split("\\|");
                final String[] head = parts[0].trim().split(" ");
                final Record record = new Record(head[0], Long.valueOf(head[1]));
                for (int i = 1; i < parts.length; i++) {
                    final String[] field = parts[i].split("=", 2);
                    record.fields.put(field[0].trim(), field[1].trim());
                }
                records.put(record.oid, record);
            }
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Opens a session on the data file at server for an account that it holds with that password.
     */
    public static ISdSession openSession(final String server, final String user, final String password) {
        final SdSessionFactory store = new SdSessionFactory(server);
        for (final Record account : store.all("Account")) {
            if (user.equals(account.fields.get("Name")) && password.equals(account.fields.get("Password"))) {
                final Record session = store.new Record("SdSession", null);
                session.fields.put("Account", account.oid.toString());
                return (ISdSession) session.proxy();
            }
        }
        throw new SecurityException("Sign-in refused for user " + user);
    }

    private List<Record> all(final String type) {
        final List<Record> found = new ArrayList<>();
        for (final Record record : records.values())
            if (type == null || record.type.equals(type))
                found.add(record);
        return found;
    }

    private static String text(final Object value) {
        if (value == null)
            return null;
        return Proxy.isProxyClass(value.getClass()) ? ((Record) Proxy.getInvocationHandler(value)).oid.toString() : value.toString();
    }

    private Object array(final List<Record> found, final Class<?> type) {
        final Object result = Array.newInstance(type.getComponentType(), found.size());
        for (int i = 0; i < found.size(); i++)
            Array.set(result, i, found.get(i).proxy());
        return result;
    }

    private Object value(final String raw, final Class<?> type) throws Exception {
        if (type.isArray()) {
            final List<Record> found = new ArrayList<>();
            for (final String oid : raw == null || raw.isBlank() ? new String[0] : raw.trim().split(" +"))
                found.add(records.get(Long.valueOf(oid)));
            return array(found, type);
        }
        if (raw == null || raw.isEmpty() || type == String.class)
            return raw;
        if (type == Calendar.class) {
            final Calendar date = Calendar.getInstance();
            date.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(raw));
            return date;
        }
        if (type.isInterface())
            return records.get(Long.valueOf(raw)).proxy();
        return type.getMethod("valueOf", String.class).invoke(null, raw);
    }

    private final class Record implements InvocationHandler {
        private final String type;
        private Long oid;
        private final Map<String, String> fields = new LinkedHashMap<>();
        private Object proxy;

        private Record(final String type, final Long oid) {
            this.type = type;
            this.oid = oid;
        }

        private Object proxy() {
            if (proxy == null) {
                Class<?> api;
                try {
                    api = Class.forName(IObject.class.getPackageName() + ".I" + type);
                } catch (final ClassNotFoundException e) {
                    api = IObject.class;
                }
                proxy = Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] {api}, this);
            }
            return proxy;
        }

        /**
         * The records of that type (null: of any) that meet the criteria; a key "~X" asks that field X
         * contain the value, any other key that the field equal it.
         */
        private List<Record> matching(final String of, final Map<String, String> criteria) {
            final List<Record> found = new ArrayList<>();
            for (final Record record : all(of)) {
                boolean match = true;
                for (final Map.Entry<String, String> criterium : criteria.entrySet()) {
                    final String key = criterium.getKey();
                    if (key.startsWith("~"))
                        match &= record.fields.getOrDefault(key.substring(1), "").contains(criterium.getValue());
                    else
                        match &= Objects.equals(record.fields.get(key), criterium.getValue());
                }
                if (match)
                    found.add(record);
            }
            return found;
        }

        public Object invoke(final Object self, final Method method, final Object[] args) throws Exception {
            final String name = method.getName();
            final Class<?> returns = method.getReturnType();
            final Object arg = args == null ? null : args[0];
            final String home = type.replaceFirst("Home$", "");
            if (name.equals("equals"))
                return self == arg;
            if (name.equals("hashCode"))
                return System.identityHashCode(self);
            if (name.equals("toString"))
                return type + " " + oid;
            if (name.equals("oid") || name.equals("getOID"))
                return oid;
            if (name.startsWith("get") && name.endsWith("Home") || name.startsWith("create"))
                return new Record(returns.getSimpleName().substring(1), null).proxy();
            if (name.equals("getChildren")) {
                final List<Record> children = matching(null, Collections.singletonMap("ParentCode", oid.toString()));
                return children.isEmpty() ? null : array(children, returns);
            }
            if (name.startsWith("get") && name.contains("_")) {
                final String[] referrer = name.substring(3).split("_");
                return array(matching(referrer[0], Collections.singletonMap(referrer[1], oid.toString())), returns);
            }
            if (name.startsWith("get"))
                return value(fields.get(name.substring(3)), returns);
            if (name.startsWith("set") || name.startsWith("addCriteriumOn"))
                fields.put(name.replaceFirst("^(set|addCriteriumOn)", ""), text(arg));
            else if (name.startsWith("addContainCriteriumOn"))
                fields.put("~" + name.substring(21), (String) arg);
            else if (name.equals("save") && oid == null) {
                long id = 0;
                for (final Record record : all(type))
                    id = Math.max(id, Long.parseLong(record.fields.getOrDefault("ID", "0")));
                fields.put("ID", Long.toString(id + 1));
                oid = records.lastKey() + 1;
                records.put(oid, this);
            } else if (name.startsWith("openNew")) {
                final Record created = new Record(home, null);
                created.fields.putAll(((Record) Proxy.getInvocationHandler(arg)).fields);
                created.fields.remove("Kind");
                return created.proxy();
            } else if (name.startsWith("open"))
                return records.get(arg).proxy();
            else if (name.startsWith("searchOn"))
                return array(matching(home, Collections.singletonMap(name.substring(8), text(arg))), returns);
            else if (name.startsWith("findAll"))
                return array(matching(home, Collections.emptyMap()), returns);
            else if (name.startsWith("find")) {
                final Map<String, String> criteria = new LinkedHashMap<>(arg instanceof Long
                        ? records.get(arg).fields : ((Record) Proxy.getInvocationHandler(arg)).fields);
                if (arg instanceof Long)
                    criteria.remove("Name");
                return array(matching(home, criteria), returns);
            }
            return null;
        }
    }
}
