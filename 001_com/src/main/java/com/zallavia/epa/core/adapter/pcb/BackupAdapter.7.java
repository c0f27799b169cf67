package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.ContainerListElement;
import com.zallavia.epa.core.element.DeviceElement;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.ObjectUtils;
import com.zallavia.epa.core.helper.RestoreHelper;
import com.zallavia.epa.core.service.transformer.Xmlparser;
import com.zallavia.epa.core.to.BackupTO;
import com.zallavia.epa.core.to.ContainerBackupStatusTo;
import com.zallavia.epa.core.to.DeviceTo;
import com.zallavia.epa.helper.utils.MD5Generator;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackupAdapter extends BaseAdapter {

    private static final String URI = "uri: ";
    private static final Logger logger = LoggerFactory.getLogger(BackupAdapter.class);

    private HttpResponse response = null;
    private HttpPost httpPost = null;
    static String osType = System.getProperty("os.name");

    private int parseResponseEntityAndDownloadFileToTempFolder2(String destinationPath,boolean fileTransferSuccess , RestoreElement restoreElement) {
        int fileDownloadResponse = 4; // default;

        byte[] bryBytes = "--PARABLUEOF".getBytes();
        HttpEntity resEntity = response.getEntity();

        logger.debug("response entity:" + resEntity);
        String tempFilePath = null, fileName = null, md5ofDownloadedFile = null, filePath = null, restoreCount = null;
        String fs = StringLiterals.FILE_SEPARATOR;
        InputStream in;
        String devicePath=restoreElement.getDevicePath();
        String fileNameToDownload=restoreElement.getFileName();
        try{
            in = resEntity.getContent();
            logger.debug("content of the response entity:" + in);
        }catch(Exception exception){
            closeResponseEntity();
            logger.error("Internal error during file download : "+exception);
            return 3;
        }


        try {
            String header;
            MultipartStream multipartStream = new MultipartStream(in, bryBytes);
            boolean nextPart = multipartStream.skipPreamble();
            int i=1;
            File restorePath = null;
            while (nextPart == true) {

                header = multipartStream.readHeaders();

                logger.debug(header +" Header : "+ i++);
                Map<String, String> headerMap = parseHeader(header);
                fileName = headerMap.get("fileName");
                filePath = headerMap.get("filePath");
                md5ofDownloadedFile = headerMap.get("md5Checksum");
                String modifiedTimeStamp = headerMap.get("clientModifiedTime");

                fileName = fileName.replaceAll("[\n\r]", "");
                filePath = filePath.replaceAll("[\n\r]", "");
                md5ofDownloadedFile = md5ofDownloadedFile.replaceAll("[\n\r]", "");
                restoreCount = headerMap.get("count");

                long modifiedTime = 0;
                try {
                    if (modifiedTimeStamp != null) {
                        modifiedTimeStamp = modifiedTimeStamp.replaceAll("[\n\r]", "");
                        logger.debug("LAST MODIFIED TIME " + modifiedTimeStamp);
                        modifiedTime = Long.parseLong(modifiedTimeStamp);
                    } else {
                        logger.error("Last Modified Time is null");
                    }

                }

                catch (Exception ex) {
                    logger.error("Error " + ex);
                }
                if(!StringUtils.isEmpty(restoreCount) && !StringUtils.isEmpty(fileName)){
                    restoreCount = restoreCount.replaceAll("[\n\r]", "");
                    restoreElement.setFileBeingRestored(fileName);
                    restoreElement.setRestoreCount(restoreCount +" ");
                }

                logger.debug("filePath:"+filePath);
                logger.debug("fileName:"+fileName);

                tempFilePath = filePath + fs + fileName;

                //folder level restore: path relative to the device path
                if(!StringUtils.isEmpty(devicePath) && StringUtils.isEmpty(fileNameToDownload)){
                    tempFilePath = tempFilePath.substring(devicePath.length()+1);
                    logger.debug("Inside folder level restore : "+tempFilePath);
                }

                else if(!StringUtils.isEmpty(devicePath) && !StringUtils.isEmpty(fileNameToDownload))
                {
                    if(restoreElement.isRestoreAllVersions())
                        tempFilePath=fileName;
                    else{
                        fileName=restoreElement.getFileName();
                        tempFilePath=fileName;
                    }
                    logger.debug("inside file restore:"+tempFilePath);
                }
                //Drive colons are replaced so the path can be created under the destination
                tempFilePath = tempFilePath.replaceAll(":", "_DRIVE");


                if (destinationPath != null) {
                    String restoreFilePath = destinationPath + fs + tempFilePath;
                    logger.debug("Restore File path:" + restoreFilePath);
                    restorePath = new File(restoreFilePath);
                    if (!isWithinFolder(new File(destinationPath), restorePath)) {
                        throw new IOException("Restore path is outside the destination folder: " + restorePath);
                    }
                    restorePath.getParentFile().mkdirs();
                    if (restorePath.exists() == false)
                        restorePath.createNewFile();
                } else {
                    logger.debug("inside device level restore without destination path");
                    // check for path and restore it to appropriate path
                    RestoreHelper restoreHelper = new RestoreHelper();
                    String pathToRestore = restoreHelper.restoreToExistingPath(filePath, fileName,restoreElement);
                    restorePath = new File(pathToRestore);
                    restorePath.getParentFile().mkdirs();
                    if (restorePath.exists() == false) {
                        logger.debug("creating the similar folder and file");
                        restorePath.createNewFile();
                    }
                }

                logger.debug("final restore path : "+restorePath);

                OutputStream restoreFileOutput = new FileOutputStream(restorePath);
                multipartStream.readBodyData(restoreFileOutput);
                restoreFileOutput.flush();
                restoreFileOutput.close();

                String md5 = MD5Generator.generateMD5OfFile(restorePath);
                logger.debug("Md5 from server : " + md5ofDownloadedFile);
                if (!md5.equals(md5ofDownloadedFile)) {
                    logger.debug("MD5 MISMATCH " + md5);
                    restorePath.delete();
                    fileDownloadResponse = 2;

                }
                if(modifiedTime!=0 && restorePath.exists()){
                    logger.debug("LAST MODIFIED TIME : "+modifiedTime);
                    restorePath.setLastModified(modifiedTime);
                }
                nextPart = multipartStream.readBoundary();
                logger.debug("NEXT PART " + nextPart);
            }

        } catch (MultipartStream.MalformedStreamException e) {
            logger.info(""+e);
            logger.error("File download failedd"+e.getMessage());
            fileDownloadResponse = 2;

        } catch (IOException e) {
            logger.info(""+e);
            logger.error("File download failed IOException "+e.getMessage());
            fileDownloadResponse = 2;
        }catch (Exception e) {
            logger.info(""+e);
            logger.error("Exception : "+e.getMessage());
        }

        return fileDownloadResponse;
    }


    private File getRestoreFile(String destinationPath,RestoreElement restoreElement,RestoreHelper restoreHelper,String fs,String devicePath,String fileNameToDownload,String tempFileName,String filePath,String tempRestoreCount) throws IOException {
        String fileName = tempFileName;
        String restoreCount = tempRestoreCount;
        String tempFilePath;
        if(!StringUtils.isEmpty(restoreCount) && !StringUtils.isEmpty(fileName)){
            restoreCount = restoreCount.replaceAll("[\n\r]", "");
            restoreElement.setFileBeingRestored(fileName);
            restoreElement.setRestoreCount(restoreCount +" ");
            logger.debug("restore count>>>"+restoreElement.getRestoreCount());
            logger.debug("restore size>>>"+ restoreElement.getTotalRestoredSize());
        }

        logger.debug("filePath:"+filePath);
        logger.debug("fileName:"+fileName);

        String tempFilePath1 = filePath + fs + fileName;
        tempFilePath = tempFilePath1;

        //folder level restore: path relative to the device path
        if(!StringUtils.isEmpty(devicePath) && StringUtils.isEmpty(fileNameToDownload)){
            tempFilePath = tempFilePath.substring(devicePath.length()+1);
       }

        else if(!StringUtils.isEmpty(devicePath) && !StringUtils.isEmpty(fileNameToDownload))
        {
            if(restoreElement.isRestoreAllVersions())
                tempFilePath=fileName;
            else{
                fileName=restoreElement.getFileName();
                tempFilePath=fileName;
            }
        }

        //Drive colons are replaced so the path can be created under the destination
        tempFilePath = tempFilePath.replaceAll(":", "_DRIVE");


        try
        {
            {
                if(osType.toLowerCase().contains("mac"))
                {
                    //Fix issue with \ sign in unix if file name contains \ will create problem for create path
                    tempFilePath = tempFilePath.replace("\\", "/");
                }
                else if(osType.toLowerCase().contains("lin"))
                {
                    //Fix issue with \ sign in unix if file name contains \ will create problem for create path
                    tempFilePath = tempFilePath.replace("\\", "/");
                }
            }
        }
        catch(Exception e){
            logger.debug("Exception to replace file separator:"+e.getMessage());
        }

        File restorePath = null;
        String restoreFilePath;
        String dest= destinationPath;
        if (destinationPath != null) {
            logger.debug("init path validation");
            dest = restoreHelper.checkForDrive(destinationPath);
            restoreFilePath = dest + fs + tempFilePath;
            logger.debug("Restore File path:" + restoreFilePath);
            try {
                logger.debug("Before creatng destination path ");
                restorePath = new File(restoreFilePath);
            } catch (Exception ex) {
                logger.info(""+ex);
                logger.error("Exception creating destination path "+ex.getMessage());
                restorePath = new File(dest+ fs + fileName);
            }
            if (!isWithinFolder(new File(dest), restorePath)) {
                throw new IOException("Restore path is outside the destination folder: " + restorePath);
            }
        } else {
            logger.debug("restore  in default path");
            // check for path and restore it to appropriate path
            String pathToRestore = restoreHelper.restoreToExistingPath(filePath, fileName,restoreElement);
            restorePath = new File(pathToRestore);

        }
        if (restorePath.exists() == false) {
            try{
                restorePath.getParentFile().mkdirs();
                restorePath.createNewFile();
            }
            catch(IOException e){
                logger.info(""+e);
                logger.error("Exception creating destination path "+e.getMessage());
                restorePath = new File(dest+fs+fileName);
            }
        }
        if (destinationPath != null && !isWithinFolder(new File(dest), restorePath)) {
            throw new IOException("Restore path is outside the destination folder: " + restorePath);
        }
        return restorePath;
    }

    private static boolean isWithinFolder(File baseFolder, File target) throws IOException {
        String basePath = baseFolder.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(basePrefix);
    }

    private long getModifiedTimeStamp(String modifiedTimeStamp,long modifiedTime) {

        String modifiedTimeStampTemp=modifiedTimeStamp;
        long modifiedTimeTemp=modifiedTime;

        try {
            if (modifiedTimeStampTemp != null) {
                modifiedTimeStampTemp = modifiedTimeStampTemp.replaceAll("[\n\r]", "");
                logger.debug("LAST MODIFIED TIME " + modifiedTimeStampTemp);
                modifiedTimeTemp = Long.parseLong(modifiedTimeStampTemp);
            } else {
                logger.error("Last Modified Time is null");
            }

        }

        catch (Exception ex) {
            logger.error("Error " + ex);
        }
        return modifiedTimeTemp;
    }

    private long geTAccessTimeStamp(String accessTimeString) {

        String recivedAccessTimeString=accessTimeString;
        long modifiedTime=0;
        try {
            if (recivedAccessTimeString != null) {
                recivedAccessTimeString = recivedAccessTimeString.replaceAll("[\n\r]", "");
                logger.debug("LAST ACCESS TIME " + recivedAccessTimeString);
                modifiedTime = Long.parseLong(recivedAccessTimeString);
            } else {
                logger.error("Last access Time is null");
            }

        }

        catch (Exception ex) {
            logger.error("Error " + ex);
        }
        return modifiedTime;
    }
    private static Map<String, String> parseHeader(String header) {

        Map<String, String> headerMap = new HashMap<String, String>();

        String[] headers = header.split("\n");

        for (String s : headers) {
            String[] keyValues = s.split(":", 2);
            if (keyValues.length > 1) {
                headerMap.put(keyValues[0], keyValues[1].replaceAll("[\n\r]", ""));
            }
        }
        return headerMap;
    }

    public int sendRestartID(BackupTO backupTO, String ip,
            String backupBatchId, String deviceUUID)
    throws Exception {
        int responseCode = 0;
        try {

            URI uri = formHttpsUri(ip, "/paracloud/update/restartid");
            logger.debug(URI + uri);
            httpPost = new HttpPost(uri);
            httpPost.setHeader("restartId",
                    String.valueOf(backupTO.getRestartId()));
            httpPost.setHeader("backupBatchId", backupBatchId);
            httpPost.setHeader("cloudName", cloudName);
            httpPost.setHeader("deviceUUID", deviceUUID);
            response = httpclient.execute(httpPost);
            responseCode = response.getStatusLine().getStatusCode();
        } catch (Exception ex) {
            logger.trace(""+ex);
            logger.error("Exception sening restart ID :"+ex.getMessage());
        } finally {
            closeResponseEntity();
        }

        return responseCode;
    }

    public ContainerListElement getContainerDetails(String ip, String deviceUUID, String userName) throws CrawlAdapterException {
        int responseCode = 0;
        String responseXmlAsString = null;
        ContainerListElement containerListElement=null;

        HttpEntity responseEntity = null;
        URI uri = null;
        try {
            uri = formHttpsUri(ip, "/paracloud/cloud"+cloudName+"/getContainer/");
            logger.debug("URL:" + uri);
            httpPost = new HttpPost(uri);
            httpPost.setHeader("userName", userName);
            httpPost.setHeader("deviceUUID", deviceUUID);
            response = httpclient.execute(httpPost);
            responseCode = response.getStatusLine().getStatusCode();
            if(responseCode==200){
                responseEntity = response.getEntity();
                responseXmlAsString = EntityUtils
                .toString(responseEntity);
                logger.debug("Response:" + responseXmlAsString);
                containerListElement= Xmlparser.parseContainerListElementResponse(responseXmlAsString);
            }
            logger.debug("get device element responseCode: "+ responseCode);
        } catch (ClientProtocolException ex) {
            closeResponseEntity();

            throw new CrawlAdapterException(
                    "ClientProtocol Exception " + ex, ex);
        } catch (FileNotFoundException ex) {
            closeResponseEntity();

            throw new CrawlAdapterException("IOException " + ex, ex);
        } catch (IOException ex) {
            logger.error("IOException " + ex.getMessage());
            closeResponseEntity();
            throw new CrawlAdapterException("Exception :" + ex, ex);
        } finally {
            if (httpPost!= null) {

                httpPost.abort();
                httpPost = null;
            }
            closeResponseEntity();


        }
        return containerListElement;
    }
    public String sendCurrentBakupStatus(String ip, String deviceUUID,
            ContainerBackupStatusTo containerBackupStatusTo,
            boolean isUpdate, String token, String serverBackupStatusId)
    throws CrawlAdapterException {
        int responseCode = 0;
        String jobId = "";
        try {
            URI uri;
            if (isUpdate) {
                uri = formHttpsUri(ip, "/paracloud/cloud"+cloudName+"/updateBackupJob/");

            } else {

                uri = formHttpsUri(ip, "/paracloud/cloud"+cloudName+"/registerBackupJob/");
            }
            logger.debug("uri: " + uri);

            JSONObject obj = new JSONObject();

            obj.put("containerName",containerBackupStatusTo.getContainerName());
            obj.put("containerType",containerBackupStatusTo.getContainerType());
            obj.put("status", containerBackupStatusTo.getStatus());
            obj.put("processId", containerBackupStatusTo.getProcessId());
            obj.put("currentStep", containerBackupStatusTo.getCurrentStep());
            obj.put("deviceUUID", deviceUUID);
            obj.put("totalSteps", containerBackupStatusTo.getTotalSteps());
            obj.put("backupJobType",containerBackupStatusTo.getBackupJobType());
            obj.put("backupSizeOnDiskInBytes",containerBackupStatusTo.getBackupSizeOnDiskInMB());
            obj.put("startTime",containerBackupStatusTo.getStartTime());

            httpPost = new HttpPost(uri);

            httpPost.setHeader("content-type", "application/json");
            httpPost.setHeader("deviceUUID", deviceUUID);
            httpPost.setHeader("token", token);
            httpPost.setHeader("containerName",containerBackupStatusTo.getContainerName());
            httpPost.setHeader("containerType",containerBackupStatusTo.getContainerType());
            httpPost.setHeader("currentStep",String.valueOf(containerBackupStatusTo.getCurrentStep()));
            httpPost.setHeader("status", containerBackupStatusTo.getStatus());
            httpPost.setHeader("jobId", serverBackupStatusId);
            httpPost.setHeader("endTime",containerBackupStatusTo.getEndTime());
            httpPost.setHeader("backupSizeOnDiskInBytes",containerBackupStatusTo.getBackupSizeOnDiskInMB());

            logger.debug("Request JSON : " + obj.toJSONString());
            httpPost.setEntity(new StringEntity(obj.toJSONString()));
            response = httpclient.execute(httpPost);
            responseCode = response.getStatusLine().getStatusCode();
            logger.debug("response : " + responseCode);
            if (responseCode == 200) {
                Header[] headers = response.getAllHeaders();
                for (Header header : headers) {
                    if ("JobID".equalsIgnoreCase(header.getName())) {
                        jobId = header.getValue();
                        logger.debug("jobId : " + jobId);
                    }
                }

            }
        } catch (Exception ex) {
            throw new CrawlAdapterException("Exception " + ex);
        } finally {
            closeResponseEntity();
        }
        return jobId;
    }

    public DeviceTo getUserForDevice(String ip,String token, String deviceUUID)
    throws CrawlAdapterException {
        logger.debug("Inside device call url");
        DeviceElement deviceElement;
        DeviceTo deviceTo = null;
        HttpGet httpGet = null;
        int responseCode = 0;
        HttpEntity responseEntity = null;
        String responseXmlAsString = null;
        try {
            URI uri = formHttpsUri(ip,
                    "/paracloud/cloud"+cloudName+"/getDeviceInfo/"+ deviceUUID);
            httpGet = new HttpGet(uri);
            httpGet.setHeader("token", token);
            httpGet.setHeader("deviceUUID",deviceUUID);
            response = httpclient.execute(httpGet);
            responseCode = response.getStatusLine().getStatusCode();
            logger.debug("Response Code: "+responseCode);
            if (responseCode == 200) {
                responseEntity = response.getEntity();
                responseXmlAsString = EntityUtils.toString(responseEntity);
                logger.debug("response xml::: "+responseXmlAsString);
                deviceElement = Xmlparser
                .parseDeviceResponse(responseXmlAsString);
                deviceTo = ObjectUtils.convertToDevice(deviceElement);
            }
        }

        catch (Exception ex) {
            logger.error(ex.getMessage());
            logger.trace(""+ex);
            return null;
        } finally {
            closeResponseEntity();
        }
        return deviceTo;
    }

}
