/*
 * Holds one process-wide configuration of server requests, parsed from an XML document with a pull
 * parser or built up through setter calls. The XML pass hands each section (default roots, default
 * proxies, requests) to a sub-parser that reads forward to that section's closing tag and returns
 * control to the outer loop. Requests are stored by type and copy their default roots from the
 * per-dataSource map at the time they are added, so default roots must be known before the
 * requests that use them. Only the two setServerConfig methods and getInstance take a lock; the
 * other accessors do not.
 */
package org.velbevik.framework.data;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.ParseException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ServerConfig {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ServerConfig instance = null;

    /**
     * Maps a dataSource name to its default root list; lookups here are exact-case even where
     * request matching below ignores case.
     */
    private HashMap<String, List<String>> allDefaultRoots;
    /**
     * Keyed by request type, so a later request with the same type replaces the earlier one.
     */
    private HashMap<String, MutableRequestTrait> requests;
    /**
     * Maps a dataSource name to a proxy name, filled from the defaultProxies section or
     * setDefaultProxy.
     */
    private HashMap<String, String> allDefaultProxies;

    private ServerConfig() {
        allDefaultRoots = new HashMap<String, List<String>>();
        requests = new HashMap<String, MutableRequestTrait>();
        allDefaultProxies = new HashMap<String, String>();
    }

    /**
     * Lazily builds the single instance; the method lock stops two threads from each creating one.
     */
    public static synchronized ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    /**
     * Walks the whole document, and each time it meets a defaultRoots, defaultProxies or requests
     * start tag it hands the parser to a sub-parser. Because sub-parsers stop on the section's own
     * end tag, the next call to next() resumes just after that section. Parse and read errors are
     * printed and swallowed, so anything stored before the error stays in place.
     */
    public synchronized void setServerConfig(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            String lastTagName = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        lastTagName = parser.getName();

                        // Tag names are matched case-insensitively here and in every sub-parser.
                        if (lastTagName.equalsIgnoreCase("defaultRoots")) {
                            parseDefaultRoots(parser);
                        }
                        
                        // The proxies are parsed into a list first and then stored one by one; a
                        // repeated dataSource keeps the last name.
                        if (lastTagName.equalsIgnoreCase("defaultProxies")) {
                            ArrayList<Proxy> proxies = parseProxies(parser);
                            Iterator<Proxy> iter = proxies.iterator();
                            while (iter.hasNext()) {
                                Proxy proxy = iter.next();
                                this.setDefaultProxy(proxy.dataSource, proxy.name);
                            }
                        }
                        
                        // Requests read allDefaultRoots as they are parsed, so a defaultRoots
                        // section placed after requests leaves those requests without default
                        // roots.
                        if (lastTagName.equalsIgnoreCase("requests")) {
                            parseRequests(parser);
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        parser.getName();
                        break;
                }

                eventType = parser.next();
            }
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entered with the parser on the section's start tag and left on its matching end tag. Each
     * roots child is stored under its trimmed dataSource attribute, replacing any list already
     * stored for that name.
     */
    private void parseDefaultRoots(XmlPullParser parser) throws XmlPullParserException, IOException {
        String rootTagName = parser.getName();

        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            boolean end = false;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    if (tagName.equalsIgnoreCase("roots")) {
                        // The empty namespace argument selects an attribute without a namespace
                        // prefix.
                        String dataSource = parser.getAttributeValue("", "dataSource").trim();
                        allDefaultRoots.put(dataSource, parseRoots(parser));
                    }
                    break;

                case XmlPullParser.END_TAG:
                    tagName = parser.getName();
                    if (tagName.equalsIgnoreCase(rootTagName)) {
                        end = true;
                    }
                    break;
            }

            if (end) {
                break;
            } else {
                eventType = parser.next();
            }
        }
    }

    /**
     * Collects the trimmed text of every root element until the closing tag named like the
     * starting one. The tagPool stack records the innermost open tag so that only text directly
     * inside root counts; for example, roots containing root " a " and root "b" yields ["a","b"],
     * while whitespace between them sits under roots and is skipped.
     */
    private ArrayList<String> parseRoots(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<String> roots = new ArrayList<String>();

        String rootTagName = parser.getName();

        int eventType = parser.next();
        ArrayList<String> tagPool = new ArrayList<String>();
        tagPool.add(rootTagName);
        while (eventType != XmlPullParser.END_DOCUMENT) {
            boolean end = false;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    tagPool.add(parser.getName());
                    break;

                case XmlPullParser.END_TAG:
                    // Popping on each end tag keeps the stack top equal to the element that
                    // encloses the next text event.
                    tagPool.remove(tagPool.size() - 1);

                    String tagName = parser.getName();
                    if (tagName.equalsIgnoreCase(rootTagName)) {
                        end = true;
                    }

                    break;

                case XmlPullParser.TEXT:
                    String lastTagName = tagPool.get(tagPool.size() - 1);
                    if (lastTagName.equalsIgnoreCase("root")) {
                        roots.add(parser.getText().trim());
                    }
                    break;
            }

            if (end) {
                break;
            } else {
                eventType = parser.next();
            }
        }
        return roots;
    }

    /**
     * Each request child is parsed in full, given the default roots stored for its dataSource
     * (null when none are stored yet) and put into requests under its type.
     */
    private void parseRequests(XmlPullParser parser) throws XmlPullParserException, IOException {
        String rootTagName = parser.getName();

        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            boolean end = false;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    if (tagName.equalsIgnoreCase("request")) {
                        MutableRequestTrait request = parseRequest(parser);
                        List<String> defaultRoots = allDefaultRoots.get(request.getDataSource());
                        request.setDefaultRoots(defaultRoots);
                        requests.put(request.getType(), request);
                    }
                    break;

                case XmlPullParser.END_TAG:
                    tagName = parser.getName();
                    if (tagName.equalsIgnoreCase(rootTagName)) {
                        end = true;
                    }
                    break;
            }

            if (end) {
                break;
            } else {
                eventType = parser.next();
            }
        }
    }

    /**
     * Starts from a request with empty strings, no commands or roots, and "utf-8" encoding, then
     * overwrites fields from child elements until the closing request tag. Simple fields come from
     * the text of the innermost open tag; roots and commands children are handed to their own
     * parsers, which consume everything up to their end tags.
     */
    private MutableRequestTrait parseRequest(XmlPullParser parser) throws XmlPullParserException, IOException {
        MutableRequestTrait request = new MutableRequestTrait("", "", (String) null, "", "", null, null, "utf-8", "", "");

        String rootTagName = parser.getName();

        int eventType = parser.next();
        ArrayList<String> tagPool = new ArrayList<String>();
        tagPool.add(rootTagName);
        while (eventType != XmlPullParser.END_DOCUMENT) {
            boolean end = false;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String startTagName = parser.getName();
                    tagPool.add(startTagName);
                    // Because parseRoots and parseCommands consume their children, the text cases
                    // below never see root or command text nested inside those lists.
                    if (startTagName.equalsIgnoreCase("roots")) {
                        request.setRoots(parseRoots(parser));
                    } else if (startTagName.equalsIgnoreCase("commands")) {
                        request.setCommands(parseCommands(parser));
                    }
                    break;

                case XmlPullParser.END_TAG:
                    tagPool.remove(tagPool.size() - 1);
                    String endTagName = parser.getName();
                    if (endTagName.equalsIgnoreCase(rootTagName)) {
                        end = true;
                    }
                    break;

                case XmlPullParser.TEXT:
                    String lastTagName = tagPool.get(tagPool.size() - 1);
                    if (lastTagName.equalsIgnoreCase("type")) {
                        request.setType(parser.getText().trim());
                    } else if (lastTagName.equalsIgnoreCase("dataSource")) {
                        request.setDataSource(parser.getText().trim());
                    } else if (lastTagName.equalsIgnoreCase("method")) {
                        request.setMethod(parser.getText().trim());
                    } else if (lastTagName.equalsIgnoreCase("dataType")) {
                        request.setDataType(parser.getText().trim());
                    } else if (lastTagName.equalsIgnoreCase("encoding")) {
                        request.setEncoding(parser.getText().trim());
                    } else if (lastTagName.equalsIgnoreCase("proxy")) {
                        request.setProxy(parser.getText().trim());
                    } else if (lastTagName.equalsIgnoreCase("commandParamEncode")) {
                        request.setCommandParamEncode(parser.getText().trim());
                    } else if (lastTagName.equalsIgnoreCase("command")) {
                        request.addCommand(parser.getText().trim());
                    } else if (lastTagName.equalsIgnoreCase("cache")) {
                        request.setCache(parser.getText().trim());
                    }
                    break;
            }

            if (end) {
                break;
            } else {
                eventType = parser.next();
            }
        }
        return request;
    }

    /**
     * Same stack walk as parseRoots, but gathers command text and keeps it untrimmed, so
     * surrounding whitespace inside a command element is preserved.
     */
    private ArrayList<String> parseCommands(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<String> commands = new ArrayList<String>();

        String rootTagName = parser.getName();

        int eventType = parser.next();
        ArrayList<String> tagPool = new ArrayList<String>();
        tagPool.add(rootTagName);
        while (eventType != XmlPullParser.END_DOCUMENT) {
            boolean end = false;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    tagPool.add(parser.getName());
                    break;

                case XmlPullParser.END_TAG:
                    tagPool.remove(tagPool.size() - 1);

                    String tagName = parser.getName();
                    if (tagName.equalsIgnoreCase(rootTagName)) {
                        end = true;
                    }

                    break;

                case XmlPullParser.TEXT:
                    String lastTagName = tagPool.get(tagPool.size() - 1);
                    if (lastTagName.equalsIgnoreCase("command")) {
                        commands.add(parser.getText());
                    }
                    break;
            }

            if (end) {
                break;
            } else {
                eventType = parser.next();
            }
        }
        return commands;
    }
    
    /**
     * Builds one Proxy per proxy element: the start tag creates it and reads its dataSource
     * attribute, and the text event sets the name and adds it to the list. A proxy element with no
     * text is never added, and the name is not trimmed.
     */
    private ArrayList<Proxy> parseProxies(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<Proxy> proxies = new ArrayList<Proxy>();

        String rootTagName = parser.getName();

        int eventType = parser.next();
        ArrayList<String> tagPool = new ArrayList<String>();
        tagPool.add(rootTagName);
        Proxy proxy = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            boolean end = false;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String startTagName = parser.getName();
                    tagPool.add(startTagName);
                    if (startTagName.equalsIgnoreCase("proxy")) {
                        proxy = new Proxy();
                        proxy.dataSource = parser.getAttributeValue("", "dataSource");
                    }
                    break;

                case XmlPullParser.END_TAG:
                    tagPool.remove(tagPool.size() - 1);

                    String endTagName = parser.getName();
                    if (endTagName.equalsIgnoreCase(rootTagName)) {
                        end = true;
                    }
                    break;

                case XmlPullParser.TEXT:
                    String lastTagName = tagPool.get(tagPool.size() - 1);
                    if (lastTagName.equalsIgnoreCase("proxy")) {
                        proxy.name = parser.getText();
                        proxies.add(proxy);
                    }   
                    break;
            }

            if (end) {
                break;
            } else {
                eventType = parser.next();
            }
        }
        return proxies;
    }
    
    /**
     * A plain pair of dataSource and proxy name passed from parseProxies to setServerConfig.
     */
    private class Proxy {
        public String dataSource;
        public String name;
    }

    /**
     * Reads the stream to its end in 1024-byte chunks, decodes the bytes as UTF-8 and passes the
     * text to the string overload. The stream is not closed here, so closing it stays with the
     * caller; a read error is printed and nothing is parsed.
     */
    public synchronized void setServerConfig(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int len;
            while ((len = is.read(chunk, 0, chunk.length)) != -1) {
                baos.write(chunk, 0, len);
            }

            byte[] buffer = baos.toByteArray();

            // 读取服务器交互配置
            String data = new String(buffer, "utf8");

            // 解析配置文件
            this.setServerConfig(data);
        }
        catch (ParseException e1) {
            e1.printStackTrace();
        }
        catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds a request whose default roots are the list stored for dataSource at this moment, then
     * stores it under type, replacing any earlier request of that type.
     */
    public void addRequest(String type, String dataSource, List<String> commands, String method, String dataType, List<String> roots, String encoding,
            String proxy, String commandParamEncode) {
        List<String> defaultRoots = allDefaultRoots.get(dataSource);
        MutableRequestTrait request = new MutableRequestTrait(type, dataSource, commands, method, dataType, roots, defaultRoots, encoding, proxy, commandParamEncode);
        requests.put(type, request);
    }

    /**
     * Wraps the single root in a one-element list so it follows the same path as setDefaultRoots.
     */
    public void setDefaultRoot(String root, String dataSource) {
        List<String> roots = new ArrayList<String>();
        roots.add(root);
        this.setDefaultRoots(roots, dataSource);
    }

    /**
     * Keeps one list object per dataSource and refills it in place, copying the caller's elements
     * so later changes to the caller's list are not seen. Every stored request whose dataSource
     * matches ignoring case is then pointed at that list, even though the map lookup itself is
     * exact-case: with key "news" stored, passing "News" creates a second list yet still updates
     * requests whose dataSource is "news".
     */
    public void setDefaultRoots(List<String> roots, String dataSource) {
        List<String> defaultRoots = allDefaultRoots.get(dataSource);
        if (defaultRoots == null) {
            defaultRoots = new ArrayList<String>();
            allDefaultRoots.put(dataSource, defaultRoots);
        }
        defaultRoots.clear();
        Iterator<String> iter = roots.iterator();
        while (iter.hasNext()) {
            defaultRoots.add(iter.next());
        }

        Iterator<MutableRequestTrait> requestIter = requests.values().iterator();
        while (requestIter.hasNext()) {
            MutableRequestTrait rt = requestIter.next();
            if (rt.dataSource.equalsIgnoreCase(dataSource)) {
                rt.setDefaultRoots(defaultRoots);
            }
        }
    }

    /**
     * Does nothing when no request has this type; otherwise replaces that request's own roots.
     */
    public void setRequestRoots(List<String> roots, String type) {
        MutableRequestTrait request = requests.get(type);
        if (request != null) {
            request.setRoots(roots);
        }
    }

    /**
     * Does nothing when no request has this type; otherwise replaces its commands.
     */
    public void setRequestCommands(List<String> commands, String type) {
        MutableRequestTrait request = requests.get(type);
        if (request != null) {
            request.setCommands(commands);
        }
    }

    /**
     * Changes only requests already stored for the dataSource (compared ignoring case); nothing is
     * remembered for requests added later.
     */
    public void setEncoding(String encoding, String dataSource) {
        Iterator<MutableRequestTrait> requestIter = requests.values().iterator();
        while (requestIter.hasNext()) {
            MutableRequestTrait rt = requestIter.next();
            if (rt.dataSource.equalsIgnoreCase(dataSource)) {
                rt.setEncoding(encoding);
            }
        }
    }

    /**
     * Returns the stored mutable request through its read-only type, or null for an unknown type;
     * the lookup is exact-case.
     */
    public RequestTrait getRequestTrait(String type) {
        return requests.get(type);
    }

    public void setDefaultProxy(String dataSource, String proxy) {
        allDefaultProxies.put(dataSource, proxy);
    }

    /**
     * A null dataSource returns null without a lookup, so a proxy stored under a null key through
     * setDefaultProxy is never returned here.
     */
    public String getDefaultProxy(String dataSource) {
        if (dataSource == null) {
            return null;
        } else {
            return allDefaultProxies.get(dataSource);
        }
    }

    /**
     * Joins values with j placed only between non-empty output, e.g. ["a","b","c"] with "," gives
     * "a,b,c". The check uses the builder's length, so a leading empty value adds no separator:
     * ["","b"] gives "b".
     */
    private String joinArrayList(ArrayList<String> values, String j) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append(j);
            }
            sb.append(value);
        }
        return sb.toString();
    }
}
