package com.zallavia.epa.core.service.httpserver;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class HttpServerTest {

    private final static int PORT = 8967;
    private static final String CONTEXT = "/app";

    /**
     * stdout is wrapped before start, so anything the server prints afterwards passes through
     * MyPrintStream.
     */
    public static void main(String[] args) throws Exception {
        SimpleHttpServer simpleHttpServer = new SimpleHttpServer(PORT, CONTEXT, new HttpRequestHandler());
        System.setOut(new MyPrintStream(System.out));
        simpleHttpServer.start();
    }
    
    /**
     * Hex MD5 of profileUserName followed by the lower-cased userName, with spaces turned into
     * underscores. The result is always 32 hex characters.
     */
    private static String generateDeviceUIID(String profileUserName, String userName){
        StringBuilder compleUUID = new StringBuilder();
        compleUUID.append(profileUserName);
        compleUUID.append(userName.toLowerCase());
        String completeUUIDString = compleUUID.toString().replace(' ', '_');
        return new String(Hex.encodeHex(DigestUtils.md5(completeUUIDString)));
    }
}
