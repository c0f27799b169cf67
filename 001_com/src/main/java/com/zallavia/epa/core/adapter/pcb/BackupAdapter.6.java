package com.zallavia.epa.core.adapter.pcb;

import com.zallavia.epa.core.adapter.BaseAdapter;
import com.zallavia.epa.core.constant.StringLiterals;
import com.zallavia.epa.core.element.RestoreElement;
import com.zallavia.epa.core.exception.CrawlAdapterException;
import com.zallavia.epa.core.helper.FileSystemUtility;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.core.helper.RestoreHelper;
import com.zallavia.epa.helper.utils.MD5Generator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.URI;
import java.nio.channels.InterruptedByTimeoutException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackupAdapter extends BaseAdapter {
	private static final String URI = "uri: ";
	
	private static final Logger logger = LoggerFactory		.getLogger(BackupAdapter.class);
	
	private HttpResponse response = null;
	
	private int parseResponseEntityAndDownloadFileToTempFolder1debug(String destinationPath,
			InputStream in, RestoreElement restoreElement,
			AtomicBoolean retry, AtomicInteger skipValue) {
			
			RestoreHelper restoreHelper = new RestoreHelper();
			String boundary = "--PARABLUEOF";
			OutputStream restoreFileOutput = null;
			MultipartStream multipartStream = null;
			File restoreFile = null;
			InputStream inTemp = in;
			byte[] bryBytes = boundary.getBytes();
			HttpEntity resEntity = response.getEntity();
			String fs = StringLiterals.FILE_SEPARATOR;
			int responseCode = 4;
			String fileNameToDownload = restoreElement.getFileName();
			boolean overwriteNewerFiles = restoreElement.isOverwriteNewerFiles();
			
			String selectedDevicePath = restoreElement.getSelectedDevicePath();
			
			int count = 0;
			long modifiedTime = 0;
			int restoredCount = Integer.parseInt(restoreElement.getRestoreCount().trim());
			long restoredSize = restoreElement.getTotalRestoredSize();
			String fileName = null;
			try {
				inTemp = resEntity.getContent();
				logger.debug("content of the response entity:" + inTemp);
			} catch (Exception e) {
				closeResponseEntity(response);
				logger.error("Internal error during file download : " + e);
				return 3;
			}
			try {
				multipartStream = new MultipartStream(inTemp, bryBytes);
				multipartStream.setHeaderEncoding("test/xml; charset=UTF-8");
				boolean nextPart = multipartStream.skipPreamble();
				String filePath = null;
				int i = 1;
				boolean skipFile = false;
				// Chunk parts carry file data; a non-chunk part ends the current file
				while (nextPart) {
					try {
						if (restoreElement.isRestoreInterrupted()) {
							logger.debug("Restore is interrupted so stop recieving data..");
							closeResponseEntity(response);
							return 2;
						}
						String header = multipartStream.readHeaders();
						long lastAccessTime=0l;
						long creationTime=0l;
						logger.debug(header + " Header : " + (i++));
						Map<String, String> headerMap = parseHeader(header);
						fileName = decodeBase64UTFString(headerMap.get("fileName"));
						filePath = decodeBase64UTFString(headerMap.get("filePath"));
						String isAchunkFile= headerMap.get("isAChunkFile");
						String isCompressed= headerMap.get("isCompressed");
						String skipValueStr= headerMap.get("skipValue");
						
						String downloadStatus = headerMap.get("downloadStatus");
						int downloadStatusCode = 0;
						logger.debug("isA chunk file String>>>>>:" + isAchunkFile);
						logger.debug("isA file compressed>>>>>:" + isCompressed);
						boolean isChunk = false;
						if (!StringUtils.isEmpty(isAchunkFile)) {
							isChunk = Boolean.parseBoolean(isAchunkFile);
							logger.debug("isChunk>>>" + isChunk);
						}

						if (StringUtils.isEmpty(isCompressed)) {
							isCompressed = "false";
						}
						
						if(!StringUtils.isEmpty(skipValueStr)) {
							int skipValueInt = Integer.parseInt(skipValueStr);
							if (skipValueInt!=skipValue.get())
								restoredCount = Integer.valueOf(restoreElement.getRestoreCount().trim());
							skipValue.set(Integer.valueOf(skipValueStr));
							logger.debug("Restored count**############" + restoredCount);
						}

						if (!StringUtils.isEmpty(downloadStatus)) {
							downloadStatusCode = Integer.parseInt(downloadStatus);
						}
						String md5ofDownloadedFileTemp = headerMap
								.get("md5Checksum");
						String modifiedTimeStamp = headerMap.get("clientModifiedTime");
						if(headerMap.containsKey("accessTime")){
							 lastAccessTime = geTAccessTimeStamp(headerMap.get("accessTime"));
						}
						if(headerMap.containsKey("creationTime")){
							 creationTime = geTAccessTimeStamp(headerMap.get("creationTime"));
						}
						 
						fileName = fileName.replaceAll("[\n\r]", "");
						filePath = filePath.replaceAll("[\n\r]", "");
						md5ofDownloadedFileTemp = md5ofDownloadedFileTemp
								.replaceAll("[\n\r]", "");
						
						String restoreCount = headerMap.get("count");
						modifiedTime = 0;
						modifiedTime = getModifiedTimeStamp(modifiedTimeStamp, modifiedTime);

						logger.debug("Is a chunk file:" + isChunk);
						if (isChunk) {
							ByteArrayOutputStream tmpStream = new ByteArrayOutputStream();
							multipartStream.readBodyData(tmpStream);
							
							if (restoreFile == null) {
								restoreFile = getRestoreFile(destinationPath,
										restoreElement, restoreHelper, fs,
										selectedDevicePath, fileNameToDownload,
										fileName, filePath, restoreCount);

								logger.debug("restoreFile modifified time .." +restoreFile.lastModified()+ " file modified time from server "+modifiedTime);
								logger.debug(restoreFile.length()+"  restoreFile length  ..");
								if (!overwriteNewerFiles) {
									if (restoreFile.lastModified() > modifiedTime && restoreFile.length() >0) {
										logger.debug("file.........................");
										skipFile = true;
									} else {
										restoreFileOutput = new FileOutputStream(restoreFile);
									}
								} else {
									restoreFileOutput = new FileOutputStream(restoreFile);
								}
								logger.debug("final restore path : "
										+ restoreFile);
								logger.debug("final restore path : "
										+ restoreFile.length());
								
								if (restoreFile == null) {
									logger.debug("Restore File is null because of filpath length so continue");
									nextPart = multipartStream.readBoundary();
									continue;
								}
							}
							if (StringUtils.isNotEmpty(PropertyHelper.MD5_CHECK_ENABLED)
									&& PropertyHelper.MD5_CHECK_ENABLED.equalsIgnoreCase("true")) {
								String md5 = MD5Generator.generateMD5HexOfString(tmpStream.toByteArray());
								logger.debug("Md5 from server : "+md5ofDownloadedFileTemp);
								if (!md5.equals(md5ofDownloadedFileTemp)) {
									logger.debug("MD5 MISMATCH "
											+ md5);
									restoreFileOutput.close();
									restoreFile.delete();
									responseCode = 2;
								}
							}

							if (downloadStatusCode == 507) {
								logger.debug(md5ofDownloadedFileTemp
												+ " File corrupted:"
												+ restoreFile.getAbsolutePath());
								restoreFileOutput.close();
								restoreFile.delete();
							}
							
							if (downloadStatusCode == 451) {
								logger.debug(md5ofDownloadedFileTemp + " HTTP_CONTETNT_BLOCKED:"
										+ restoreFile.getAbsolutePath());
								responseCode = 6;
								restoreFileOutput.close();
								restoreFile.delete();
								continue;
							}

							if (restoreFile != null && restoreFile.exists()) {
								if(skipFile){
									logger.debug("inside skip file.........................");
									nextPart = multipartStream.readBoundary();
									continue;
								}
								InputStream compressedStream  = new ByteArrayInputStream(tmpStream.toByteArray());
								if("true".equalsIgnoreCase(isCompressed)){
									compressedStream = new GZIPInputStream(compressedStream);
								}
									byte[] buffer = new byte[1024];
									int len = 0;
									downloadFileUsingInputStream(
											len, compressedStream, restoreFileOutput,
											buffer, false);
							}
							tmpStream.flush();
							tmpStream.close();
						} else {
							
							if (restoreFileOutput != null) {
								restoreFileOutput.close();
							}
							if (restoreFile != null && restoreFile.exists() && modifiedTime > 0 && skipFile==false) {
								restoreFile.setLastModified(modifiedTime);
								if(lastAccessTime!=0)
								FileSystemUtility.setFileAccessTime(restoreFile, lastAccessTime);
														
								if(creationTime!=0)
									FileSystemUtility.setFileCreationTime(restoreFile, creationTime);
								
								
								restoreCount = restoreCount.replaceAll("[\n\r]",
										"");
								restoreElement.setFileBeingRestored(fileName);
								restoreElement.setRestoreCount(restoreCount
										+ " ");
								restoredSize += restoreFile.length(); 
								restoreElement.setTotalRestoredSize(restoredSize);
							}else{
								count++;
								logger.debug("restore files count>>>>"+count+"restore file path>>>>"+filePath+">>%%%GFileName%%%:>"+fileName);
							}
							restoreFile = null;
							skipFile = false;
						}
					} catch (InterruptedByTimeoutException e) {
						logger.debug("InterruptedByTimeoutException "+e);
						logger.error("InterruptedByTimeoutException "+e.getMessage());
						throw new CrawlAdapterException("IOException ", e);
					}catch(InterruptedIOException e){
						logger.debug("InterruptedIOException "+e);
						logger.error("InterruptedIOException "+e.getMessage());
						throw new CrawlAdapterException("IOException ", e);
					}catch(SocketException e){
						logger.debug("SocketException "+e);
						logger.error("SocketException "+e.getMessage());
						throw new CrawlAdapterException("IOException ", e);
					}catch(MultipartStream.MalformedStreamException e) {
						logger.trace(""+e);
						logger.error("Stream malformed exception happened while downloading... discarding remaining data left for that file"+e.getMessage());
						int bytesDisicarded = multipartStream.discardBodyData();
						logger.debug("Number of bytes discarded.."+bytesDisicarded);
						if (restoreFile != null && restoreFile.exists()){
							restoreFile.delete();
						}
						count++;
					}catch (IOException e) {
						logger.trace(""+e);
						logger.error("Exception to Parse and Download in Temp Folder  I/O Exception happened so skipping the file:"+e.getMessage());
						int bytesDisicarded = multipartStream.discardBodyData();
						logger.debug("Number of bytes discarded.."+bytesDisicarded);
						if (restoreFile != null && restoreFile.exists()){
							restoreFile.delete();
						}
						count++;
					}catch (Exception e){
						logger.debug("Exception to Parse and Download in Temp Folder  I/O Exception happened so skipping the file:"+e);
						logger.error("Exception to Parse and Download in Temp Folder  I/O Exception happened so skipping the file:"+e.getMessage());
						if (restoreFile != null && restoreFile.exists()){
							restoreFile.delete();
						}
						count++;
					}
					nextPart = multipartStream.readBoundary();
					logger.debug("NEXT PART " + nextPart);
				}
				restoreElement.setTotalRestoredSize(restoredSize);
				return responseCode;
			} catch (CrawlAdapterException e) {
				closeResponseEntity(response);
				logger.error("Exception happened so retry....");
				logger.trace(""+e);
				retry.set(true);
				restoreElement.setRestoreCount(restoredCount
						+ " ");
				restoreElement.setTotalRestoredSize(restoredSize);
				return responseCode;
			}catch(InterruptedByTimeoutException e){
				logger.trace(""+e);
				logger.error("Exception to Parse and Download in Temp Folder : InterruptedByTimeoutException");
				throw new CrawlAdapterException("IOException ", e);
			}catch(InterruptedIOException e){
				logger.trace(""+e);
				logger.error("Exception to Parse and Download in Temp Folder :InterruptedIOException");
				throw new CrawlAdapterException("IOException ", e);
			}catch(SocketException e){
				logger.trace(""+e);
				logger.error("Exception to Parse and Download in Temp Folder :SocketException");
				throw new CrawlAdapterException("IOException ", e);
			}catch(MultipartStream.MalformedStreamException e) {
				closeResponseEntity(response);
				logger.trace(""+e);
				logger.error("Exception to Parse and Download in Temp Folder :MalformedStreamException:"+e.getMessage());
				retry.set(true);
				restoreElement.setRestoreCount(restoredCount
						+ " ");
				restoreElement.setTotalRestoredSize(restoredSize);
				return responseCode;
			}catch (IOException e) {
				closeResponseEntity(response);
				logger.trace(""+e);
				logger.error("Exception to Parse and Download in Temp Folder :IOException:"+e.getMessage());
				retry.set(true);
				restoreElement.setRestoreCount(restoredCount
						+ " ");
				restoreElement.setTotalRestoredSize(restoredSize);
				return responseCode;
			}catch (Exception e) {
				closeResponseEntity(response);
				logger.trace(""+e);
				logger.error("Exception to Parse and Download in Temp Folder :"+e.getMessage());
				return responseCode;
			}
		}

	
	public int downloadFileViaGateway2(String ip, Integer port, String token, String cloudname, RestoreElement restoreElement) throws Exception {
		logger.trace("Entering : PrivacyGateway.downloadFile");
		String filePath = null;
		boolean fileTransferSuccess = true;
		HttpGet httpGet = null;
		String userName = restoreElement.getFileUserOwner();
		String destinationFolder = restoreElement.getDestinationPath();
		String devicePath = restoreElement.getDevicePath();
		String fileNameToDownload = restoreElement.getFileName();
		try {
			URI uri;
			if (port != null) {
				uri = formHttpsUri(ip, port, "/BluKryptBuilder/download/files");
			} else {
				uri = formHttpsUri(ip, "/BluKryptBuilder/download/files");
			}
			logger.debug("Download File URL: " + uri + " Username:" + userName + " FilePath:" + devicePath + " FileName:" + fileNameToDownload);
			httpGet = new HttpGet(uri);
			httpGet.setHeader("gatewayName", ip);
			httpGet.setHeader("file-path", filePath);
			httpGet.setHeader("token", token);
			httpGet.setHeader("deviceUUID", restoreElement.getDeviceUUid());
			httpGet.setHeader("userName", userName);
			httpGet.setHeader("cloudName", cloudname);
			httpGet.setHeader("restoreBatchId", restoreElement.getRestoreBatchId());
			httpGet.setHeader("header-encoding", "base64");
			if (devicePath != null)
				httpGet.setHeader("devicePath", encodeUTFBase64(devicePath));
			if (fileNameToDownload != null)
				httpGet.setHeader("fileName", encodeUTFBase64(fileNameToDownload));
			httpGet.setHeader("downloadAllVersions", String.valueOf(restoreElement.isRestoreAllVersions()));
			httpGet.setHeader("backupId", restoreElement.getFileBackupId());
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 86400000);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(),86400000);
			HttpConnectionParams.setSocketBufferSize(httpclient.getParams(),1000);
			response = httpclient.execute(httpGet);
		} catch (ClientProtocolException e) {
			logger.error("ClientProtocol Exception "+e);
			closeResponseEntity();
			throw new CrawlAdapterException("ClientProtocol Exception " + e, e);
		} catch (FileNotFoundException e) {
			closeResponseEntity();
			throw new CrawlAdapterException("FileNotFoundException " + e, e);
		} catch (IOException ex) {
			closeResponseEntity();
			throw new CrawlAdapterException(ex.getMessage(), ex);
		}
		
		if (response == null) {
			logger.debug("Download Response is null");
			closeResponseEntity();
			return 1;
		}
		if (response.getStatusLine().getStatusCode() != 200) {
			logger.debug("The response code for download is :"+ response.getStatusLine().getStatusCode());
			int responseStatusCode= response.getStatusLine().getStatusCode();
			closeResponseEntity();
			if (responseStatusCode == 507){
				return 5;
			} else if (responseStatusCode == 416){
				return 1005;
			} else if (response.getStatusLine().getStatusCode() == 420) {
				return 1009;
			} else if (response.getStatusLine().getStatusCode() == 421) {
				return 1008;
			} else if (response.getStatusLine().getStatusCode() == 204) {
				return 204;
			} else {
				return 2;
			}
		}
		return parseResponseEntityAndDownloadFileToTempFolder2(destinationFolder,fileTransferSuccess, restoreElement);
	}
	
}
