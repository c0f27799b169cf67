package com.zallavia.epa.core.adapter.tcp;

import com.zallavia.epa.core.to.BackupFolderTO;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zeromq.ZMQ;
import org.zeromq.ZMQ.Context;
import org.zeromq.ZMQ.PollItem;
import org.zeromq.ZMQ.Socket;

public class ListnerAdapter {

  private Logger  logger       = LoggerFactory
                                   .getLogger(ListnerAdapter.class);

  /**
   * JSON key under which every request names the command the service must run.
   */
  private String  action       = "action";

  private static final String EXCEPTION = "Exception : ";
  /**
   * 300000 ms = 5 × 60 × 1000, the longest wait for a reply that has no shorter limit.
   */
  private static final int FIVE_MIN_IN_MILLI = 300000;

  /**
   * Sends {"action":"deletevss","folderPaths":[...]} with one path per folder, in list order. An
   * empty list sends an empty array, and a null list throws in the loop before anything is sent.
   * The reply is only logged, so the caller learns nothing of the outcome.
   */
  @SuppressWarnings("unchecked")
  public void deleteVsnapshot(List<BackupFolderTO> listOfFolder) {
    Context context = ZMQ.context(1);
    Socket socket = null;
    try {
    socket = context.socket(ZMQ.REQ);
    socket.connect("tcp://localhost:4444");
    
    JSONObject obj = new JSONObject();
    obj.put(action, "deletevss");
    JSONArray list = new JSONArray();
    for (BackupFolderTO folder : listOfFolder) {
      list.add(folder.getFolderPath());
      logger.debug("snapfolders to delete : " + folder.getFolderPath());
    }
    obj.put("folderPaths", list);
    logger.debug("calling to delete");

    // single request; the loop is left after the first reply or timeout
    for (int requestNbr = 0; requestNbr != 1; requestNbr++) {
      String request = obj.toJSONString();
      socket.send(request.getBytes(), 0);
      PollItem items[] = new PollItem[] { new PollItem(socket, ZMQ.Poller.POLLIN) };
      // Returns -1 on a poll error and otherwise the number of ready items. With one item that is
      // 1 when a reply arrives and 0 when FIVE_MIN_IN_MILLI passes first.
      int rc = ZMQ.poll(items, FIVE_MIN_IN_MILLI);
      if (rc == -1)
        break;
      if (items[0].isReadable()) {
        String reply = socket.recvStr();
        logger.debug("Received " + new String(reply) + " " + requestNbr);
      } else {
        logger.debug("Service TIME OUT");
      }
      break;
    }
    } finally {
      // Reached on reply, timeout, poll error and exception alike.
      terminateConnetion(context, socket);
    }
  }
  
  /**
   * Returns true only when a reply arrives within the 5000 poll limit and equals "200" ignoring
   * case. A timeout, a poll error, any other reply or an exception gives false.
   */
  @SuppressWarnings("unchecked")
  public boolean checkForService() {
    ZMQ.Context context;
    boolean serviceAlive = false;
    try {
      context = ZMQ.context(1);
      Socket socket = context.socket(ZMQ.REQ);
      socket.connect("tcp://localhost:4444");

      JSONObject obj = new JSONObject();
      obj.put(action, "ping");
      logger.debug("calling to check for update");
      String request = obj.toJSONString();
      socket.send(request.getBytes(), 0);

      PollItem items[] = new PollItem[] { new PollItem(socket, ZMQ.Poller.POLLIN) };
      int rc = ZMQ.poll(items, 5000);
      // The socket and context are released here because this branch returns before the shared
      // terminateConnetion call further down.
      if (rc == -1) {
        terminateConnetion(context, socket);
        return false;
      }
      if (items[0].isReadable()) {
        String reply = socket.recvStr();
        if (reply.equalsIgnoreCase(String.valueOf(200))) {
          serviceAlive = true;
        }
      } else {
        logger.debug("TIME OUT");
        terminateConnetion(context, socket);
        return serviceAlive;
      }
      terminateConnetion(context, socket);
    } catch (Exception e) {
      logger.debug(EXCEPTION + e);
    }
    return serviceAlive;
  }
  
  /**
   * Returns the text "true" only for the reply "200". A "203" reply, any other reply, a null reply
   * or an exception all leave "false".
   */
  @SuppressWarnings("unchecked")
  public String initiateUpdateCheckFromService(String cloudIpAddress,
                                               String cloudName,
                                               String productVersion,
                                               String deviceUUID,
                                               String userProfile) {
    // Both start as null so the finally block can pass them to terminateConnetion even when
    // creating the context or socket throws.
    Context context = null;
    Socket socket = null;
    String updateAvailable = String.valueOf(false);
    try {

      context = ZMQ.context(1);
      socket = context.socket(ZMQ.REQ);
      socket.connect("tcp://localhost:4444");

      JSONObject obj = new JSONObject();
      obj.put(action, "checkUpdate");
      obj.put("updateIp", cloudIpAddress);
      obj.put("cloudName", cloudName);
      obj.put("productVersion", productVersion);
      obj.put("deviceUUID", deviceUUID);
      obj.put("userProfile", userProfile);
      logger.debug("calling to check for update");
      String request = obj.toJSONString();
      // Set before the send so the blocking recvStr gives up after FIVE_MIN_IN_MILLI instead of
      // waiting without end. Because the constant comes first in the comparison below, a null
      // reply compares false instead of throwing.
      socket.setReceiveTimeOut(FIVE_MIN_IN_MILLI);
      socket.send(request.getBytes(), 0);
      String reply = socket.recvStr();
      if (String.valueOf(200).equalsIgnoreCase(reply)) {
        logger.debug("update is available");
        updateAvailable = String.valueOf(true);
      } else if (String.valueOf(203).equalsIgnoreCase(reply)) {
        updateAvailable = String.valueOf(false);
      }
    } catch (Exception e) {
      logger.debug(EXCEPTION + e);
    } finally {
      terminateConnetion(context, socket);
    }
    return updateAvailable;
  }

  /**
   * Sends userAppdata with the version request and waits up to the 10000 poll limit. Any non-empty
   * reply other than "400" is returned as the version. An empty reply, "400", a timeout, a poll
   * error or an exception give "".
   */
  @SuppressWarnings("unchecked")
  public String getServiceVersion(String userAppdata) {
    Context context;
    String serviceVersion = "";
    try {

      context = ZMQ.context(1);
      Socket socket = context.socket(ZMQ.REQ);
      socket.connect("tcp://localhost:4444");

      JSONObject obj = new JSONObject();
      obj.put(action, "GetVersion_StartUpdateTimer");
      obj.put("userAppdata", userAppdata);
      logger.debug("calling get service version and start service update");
      String request = obj.toJSONString();
      socket.send(request.getBytes(), 0);

      PollItem items[] = new PollItem[] { new PollItem(socket, ZMQ.Poller.POLLIN) };
      int rc = ZMQ.poll(items, 10000);
      if (rc == -1) {
        terminateConnetion(context, socket);
        return serviceVersion;
      }
      if (items[0].isReadable()) {
        String reply = socket.recvStr();
        if (StringUtils.isNotEmpty(reply)) {
          if (!reply.equalsIgnoreCase(String.valueOf(400))) {
            serviceVersion = reply;
          }
        }
      } else {
        logger.debug("TIME OUT");
        terminateConnetion(context, socket);
        return serviceVersion;
      }
      terminateConnetion(context, socket);
    } catch (Exception e) {
      logger.debug(EXCEPTION + e);
    }
    return serviceVersion;
  }

  /**
   * Linger 0 makes close drop any unsent message instead of waiting for the peer. The socket is
   * closed before term because term blocks until every socket of its context is closed. Either
   * argument may be null, and a null one is skipped.
   */
  public void terminateConnetion(Context context, Socket socket) {
    logger.debug("before closing the socket..");
    if (socket != null) {
      socket.setLinger(0);
      socket.close();
    }
    logger.debug("After closing the socket..");
    if (context != null)
      context.term();
    logger.debug("After terminating the context..");
  }
  
  /**
   * Sends the "copysetuplogs" command with the cloud address, cloud name, device id and profile,
   * then waits up to FIVE_MIN_IN_MILLI. Returns true only for the reply "200". A "203" reply, any
   * other or null reply, and an exception all return false.
   */
  @SuppressWarnings("unchecked")
  public boolean copySetupLogs(String cloudIpAddress, String cloudName,                             
      String deviceUUID, String userProfile) {
      Context context;
      boolean result = false;
      try {

        context = ZMQ.context(1);
        Socket socket = context.socket(ZMQ.REQ);
        socket.connect("tcp://localhost:4444");

        JSONObject obj = new JSONObject();
        obj.put(action, "copysetuplogs");
        obj.put("updateIp", cloudIpAddress);
        obj.put("cloudName", cloudName);
        obj.put("deviceUUID", deviceUUID);
        obj.put("userProfile", userProfile);
        logger.debug("calling to copy files");
        String request = obj.toJSONString();
        socket.setReceiveTimeOut(FIVE_MIN_IN_MILLI);
        socket.send(request.getBytes(), 0);
        String reply = socket.recvStr();
        if (String.valueOf(200).equalsIgnoreCase(reply)) {
          logger.debug("Files copied successufully from temp to prablu");
          result = true;
        } else if (String.valueOf(203).equalsIgnoreCase(reply)) {
          result = false;
        }
        terminateConnetion(context, socket);
      } catch (Exception e) {
        logger.debug(EXCEPTION + e);
        e.printStackTrace();
      }
      return result;
  }
 
  /**
   * Runs the same exchange as copySetupLogs, but with the "validateDomain" command and an extra
   * domainName field. Returns true only when the reply is "200".
   */
  @SuppressWarnings("unchecked")
  public boolean validateConnectedDomain(String cloudIpAddress, String cloudName,                             
      String deviceUUID, String userProfile, String domainName) {
      Context context;
      boolean result = false;
      try {

        context = ZMQ.context(1);
        Socket socket = context.socket(ZMQ.REQ);
        socket.connect("tcp://localhost:4444");

        JSONObject obj = new JSONObject();
        obj.put(action, "validateDomain");
        obj.put("updateIp", cloudIpAddress);
        obj.put("cloudName", cloudName);
        obj.put("deviceUUID", deviceUUID);
        obj.put("userProfile", userProfile);
        obj.put("domainName", domainName);
        logger.debug("calling to validateConnectedDomain");
        String request = obj.toJSONString();
        socket.setReceiveTimeOut(FIVE_MIN_IN_MILLI);
        socket.send(request.getBytes(), 0);
        String reply = socket.recvStr();
        if (String.valueOf(200).equalsIgnoreCase(reply)) {
          logger.debug("validated successfully...");
          result = true;
        } else if (String.valueOf(203).equalsIgnoreCase(reply)) {
          logger.debug("validateConnectedDomain failed ...");
          result = false;
        }
        terminateConnetion(context, socket);
      } catch (Exception e) {
        logger.debug(EXCEPTION + e);
        e.printStackTrace();
      }
      return result;
  }
  
  
}
