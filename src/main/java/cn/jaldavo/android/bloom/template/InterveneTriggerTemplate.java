/*
 * Keeps a headquarters (HQ) Bloom filter and an org Bloom filter in memory and on disk in step
 * with a server. bloomDataLoadTrigger asks InterveneLinkManager for HQ data and then org data.
 * Each reply either only updates the on/off switch and opCodeExpress, or goes to storeBloomData.
 * storeBloomData either downloads a full filter from OSS, writes it under localFilePath named by
 * its object key, saves metadata to intervene.json and deletes the previous filter file, or adds
 * incremental numbers to the cached filter and rewrites its file. Every step reads and changes in
 * place the single dto held by InterveneDataCacheService.
 */
package cn.jaldavo.android.bloom.template;

import android.os.Build;
import android.util.Log;

import cn.jaldavo.android.bloom.InterveneBloomClient;
import cn.jaldavo.android.bloom.bloom.GuavaBloom;
import cn.jaldavo.android.bloom.config.InterveneProperties;
import cn.jaldavo.android.bloom.domain.bloomdata.InterveneDataDto;
import cn.jaldavo.android.bloom.domain.requestvo.DataDistributeVO;
import cn.jaldavo.android.bloom.domain.resultData.BloomDistributeData;
import cn.jaldavo.android.bloom.domain.resultData.BloomOrgIncrDistributeData;
import cn.jaldavo.android.bloom.domain.resultData.BloomWholeIncrDistributeData;
import cn.jaldavo.android.bloom.domain.resultData.WaybillnoRange;
import cn.jaldavo.android.bloom.exception.InterveneClientException;
import cn.jaldavo.android.bloom.manager.InterveneLinkManager;
import cn.jaldavo.android.bloom.service.InterveneDataCacheService;
import cn.jaldavo.android.bloom.service.OssService;
import cn.jaldavo.android.bloom.utils.AscIIUtils;
import cn.jaldavo.android.bloom.utils.Base64;
import cn.jaldavo.android.bloom.utils.CompressUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.google.common.collect.Lists;
import com.google.common.hash.BloomFilter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * @description: 拦截模块模板类 将bloom数据下载到指定私有目录，将附加数据存到本地文件
 */
public class InterveneTriggerTemplate {

    /**
     * Supplies the download task and, after it finishes, the input stream read in storeBloomData;
     * download errors are seen through the static field OssService.exception rather than through
     * the task.
     */
    protected OssService ossService;
    protected String interveneFileName;
    /**
     * Root directory for every filter file, whose path is this value plus separator plus the OSS
     * object key; writeBloomFilterToFile refuses any path that does not resolve inside it.
     */
    protected String localFilePath;

    /**
     * True only while an HQ full download is being waited on, so a second HQ full request arriving
     * meanwhile returns at once instead of starting another download.
     */
    private boolean hasHqBloomOss;
    /**
     * Same guard as hasHqBloomOss, for the org full download.
     */
    private boolean hasOrgBloomOss;

    /**
     * 拦截模块存放本地数据的文件夹
     * 拦截数据的文件名：intervene.json
     *
     * @param ossService
     * @param localFilePath 文件存储目录
     */
    public InterveneTriggerTemplate(OssService ossService, String localFilePath) {
        this.ossService = ossService;
        this.localFilePath = localFilePath;
        // For example localFilePath "/data/bloom" gives "/data/bloom/intervene.json".
        this.interveneFileName = this.localFilePath + File.separator + "intervene.json";
    }

    /**
     * 拦截模块加载bloom数据到本地内存
     *
     * @throws Exception
     */
    public void bloomDataLoadTrigger() throws Exception {
        // Properties come from static client state; the org code is checked up front because the
        // second request below sends it.
        InterveneProperties interveneProperties = InterveneBloomClient.getInterveneProperties();
        if (interveneProperties.getOrgCode() == null || interveneProperties.getOrgCode().trim().equals("")) {
            throw new InterveneClientException("orgCode not null");
        }
        // Taken from the cache, else read from disk, and may be null on a first run; its build and
        // version numbers let the server answer with increments.
        InterveneDataDto interveneDataDto = loadInterveneData();
        InterveneLinkManager manager = new InterveneLinkManager();
        try {
            //加载总部bloom数据
            DataDistributeVO vo = buildBloomRequestVo(interveneProperties, interveneDataDto);
            // The HQ request goes first and carries no org code; any exception propagates and the
            // org request is then never made.
            BloomWholeIncrDistributeData data = manager.loadHqIncrData(vo);
            //0 加载bloom数据，否则只更新开关状态
            if (data.getBloomOnoff() == 0) {
                storeBloomData(data);
            } else {
                // A new dto is made so that the switch can be cached and saved even when nothing
                // was loaded.
                if (interveneDataDto == null) {
                    interveneDataDto = new InterveneDataDto();
                }
                interveneDataDto.setBloomOnoff(data.getBloomOnoff());
                interveneDataDto.setOpCodeExpress(data.getOpCodeExpress());
                InterveneDataCacheService.setInterveneDataDto(interveneDataDto);
                saveInterveneDataToFile(interveneFileName, interveneDataDto);
            }

        } catch (Exception e) {
            throw e;
        }
        try {
            //加载营业部bloom数据
            DataDistributeVO vo = buildBloomRequestVo(interveneProperties, interveneDataDto);
            // Only the org request carries the org code and name.
            vo.setOrgCode(interveneProperties.getOrgCode());
            vo.setOrgName(interveneProperties.getOrgName());

            BloomOrgIncrDistributeData data = manager.loadOrgIncrData(vo);
            if (data.getBloomOnoff() == 0) {
                storeBloomData(data);
            } else {
                interveneDataDto.setBloomOnoff(data.getBloomOnoff());
                interveneDataDto.setOpCodeExpress(data.getOpCodeExpress());
                InterveneDataCacheService.setInterveneDataDto(interveneDataDto);
                saveInterveneDataToFile(interveneFileName, interveneDataDto);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * With a dto, its build and version numbers are sent so the server can compare them; with
     * null, only the device fields are set.
     */
    private DataDistributeVO buildBloomRequestVo(InterveneProperties interveneProperties, InterveneDataDto interveneDataDto) {
        DataDistributeVO vo = new DataDistributeVO();
        if (interveneDataDto != null) {
            vo.setBloomDownloadType(interveneDataDto.getBloomDownloadType());
            vo.setHqBuildNo(interveneDataDto.getHqBuildNo());
            vo.setHqVersionNo(interveneDataDto.getHqVersionNo());
            // Org build and version go in the plain buildNo and versionNo fields, HQ ones in the
            // Hq-prefixed fields.
            vo.setBuildNo(interveneDataDto.getOrgBuildNo());
            vo.setVersionNo(interveneDataDto.getOrgVersionNo());
        }
        vo.setDeviceTypeNew(interveneProperties.getDeviceTypeNew());
        vo.setIp(interveneProperties.getIp());
        vo.setLocation(interveneProperties.getLocation());
        vo.setMac(interveneProperties.getMac());
        vo.setManufacturer(interveneProperties.getManufacturer());
        vo.setModel(interveneProperties.getModel());
        vo.setOpTerminal(interveneProperties.getOpTerminal());
        vo.setSn(interveneProperties.getSn());
        vo.setSource(interveneProperties.getSource());
        return vo;
    }

    private InterveneDataDto loadInterveneData() {
        // Cache first, disk second; a dto read from disk here is returned but not put into the
        // cache by this method.
        InterveneDataDto interveneDataDto = InterveneDataCacheService.getInterveneDataDto();
        if (interveneDataDto == null) {
            InterveneDataCacheService interveneDataLoad = new InterveneDataCacheService();
            interveneDataDto = interveneDataLoad.loadInterveneLocalData(interveneFileName, localFilePath);
        }
        return interveneDataDto;
    }

    /**
     * 从oss下载bloom数据到本地文件存储目录，数据存储文件的附加信息存在intervene.json中
     *
     * @param object
     * @throws InterveneClientException
     */
    public void storeBloomData(Object object) throws InterveneClientException {

        if (object == null) {
            return;
        }

        // Dispatches on the runtime type; an object of any other type is ignored without error.
        if (object instanceof BloomWholeIncrDistributeData) {
            BloomWholeIncrDistributeData data = (BloomWholeIncrDistributeData) object;
            if (data != null) {
                List<WaybillnoRange> waybillnoRangeList = data.getWaybillnoRangeList();
                if (data.isDownloadHqFullFlag()) {
                    //下载全量oss数据
                    BloomDistributeData bloomDistributeData = data.getBloomDistributeData();
                    String objectKey = bloomDistributeData.getOssObjectKey();
                    long downloadSpeed = bloomDistributeData.getBloomDownloadSpeed();
                    if (hasHqBloomOss) {
                        return;
                    }
                    // The download and the wait run on the calling thread; the guard flag is
                    // cleared only after waitUntilFinished returns.
                    OSSAsyncTask downloadTask = ossService.downloadOss(objectKey);
                    hasHqBloomOss = true;
                    downloadTask.waitUntilFinished();
                    hasHqBloomOss = false;
                    // Success needs both no recorded exception and a completed task; otherwise the
                    // method returns with cache and files unchanged.
                    if (OssService.exception == null && downloadTask.isCompleted()) {
                        //读取请求结果
                        InputStream inputStream = ossService.getInputStream();

                        BloomFilter newBloomFilter = null;
                        try {
                            // If reading fails, the IOException is only logged and the filter
                            // stays null, so the check below returns without changes.
                            newBloomFilter = GuavaBloom.readFrom(inputStream);
                        } catch (IOException e) {
                            Log.i("bloom-sdk", "storeBloomData: inputStream close failed!");
                        }

                        if (newBloomFilter == null) {
                            return;
                        }
                        InterveneDataDto oldInterveneDataDto = InterveneDataCacheService.getInterveneDataDto();
                        // Computed before the cache is updated, because buildHQInterveneDataDto
                        // overwrites hqOssKey on the cached object; with no cached dto, string
                        // concatenation makes the name part the text null.
                        String oldFilePath = localFilePath + File.separator +  (oldInterveneDataDto == null ? null : oldInterveneDataDto.getHqOssKey());

                        // The cache gets the new filter before the file is written, so memory
                        // holds it even if the write below fails.
                        InterveneDataDto interveneDataDto = buildHQInterveneDataDto(data, newBloomFilter);
                        interveneDataDto.setOpCodeExpress(data.getOpCodeExpress());
                        interveneDataDto.setWaybillnoRangeList(waybillnoRangeList);
                        InterveneDataCacheService.setInterveneDataDto(interveneDataDto);
                        //写入文件
                        String objectKey1 = bloomDistributeData.getOssObjectKey();
                        // With a null or empty key the filter stays in memory only, and neither a
                        // filter file nor intervene.json is written.
                        if (objectKey1 != null && !objectKey1.equals("")) {
                            String newFilePath = localFilePath + File.separator + bloomDistributeData.getOssObjectKey();
                            try {
                                // On failure the new file is removed unless it has the old file's
                                // path, and intervene.json is not rewritten, so on disk it still
                                // names the old key.
                                writeBloomFilterToFile(newBloomFilter, newFilePath);
                            } catch (Exception e) {
                                File newFile = new File(newFilePath);
                                if (newFile.exists() && isInsideLocalDir(newFilePath)) {
                                    if(!oldFilePath.equals(newFilePath)){
                                        newFile.delete();
                                    }
                                }
                                return;
                            }

                            // The JSON is saved only after the filter file was written, so it
                            // never names a file whose write failed.
                            saveInterveneDataToFile(interveneFileName, interveneDataDto);

                            File oldFile = new File(oldFilePath);
                            // The old file is removed last, only when its path differs from the
                            // new one; when the key is unchanged, the file just written is kept.
                            if (oldFile.exists() && isInsideLocalDir(oldFilePath)) {
                                if(!oldFilePath.equals(newFilePath)){
                                    oldFile.delete();
                                }

                            }
                        }
                    }
                } else {
                    //进行增量逻辑处理
                    InterveneDataDto interveneDataDto = InterveneDataCacheService.getInterveneDataDto();
                    // The cached dto is changed in place, and the version is set before merging;
                    // if merging throws, memory holds the new version but intervene.json is not
                    // rewritten.
                    interveneDataDto.setHqVersionNo(data.getVersionNo());
                    interveneDataDto.setOpCodeExpress(data.getOpCodeExpress());
                    interveneDataDto.setWaybillnoRangeList(waybillnoRangeList);

                    //处理增量运单信息 写入内存 附带位数据也写入文件
                    try {
                        saveHqIncrBloomFilter(data, interveneDataDto);
                    } catch (Exception e) {
                        return;
                    }

                    saveInterveneDataToFile(interveneFileName, interveneDataDto);
                }
            }

        } else if (object instanceof BloomOrgIncrDistributeData) {

            BloomOrgIncrDistributeData data = (BloomOrgIncrDistributeData) object;
            if (data != null) {
                // Mirrors the HQ branch. Here the file is written without first checking the
                // object key, opCodeExpress is set by buildOrgInterveneDataDto, and
                // waybillnoRangeList is left as it was.
                if (data.isDownloadOrgFullFlag()) {
                    //下载全量oss数据
                    BloomDistributeData bloomDistributeData = data.getBloomDistributeData();
                    String objectKey = bloomDistributeData.getOssObjectKey();
                    long downloadSpeed = bloomDistributeData.getBloomDownloadSpeed();
                    if (hasOrgBloomOss) {
                        return;
                    }
                    OSSAsyncTask downloadTask = ossService.downloadOss(objectKey);
                    hasOrgBloomOss = true;
                    downloadTask.waitUntilFinished();
                    hasOrgBloomOss = false;
                    if (OssService.exception == null && downloadTask.isCompleted()) {
                        //读取请求结果
                        InputStream inputStream = ossService.getInputStream();

                        BloomFilter newBloomFilter = null;
                        try {
                            newBloomFilter = GuavaBloom.readFrom(inputStream);
                        } catch (IOException e) {
                            Log.i("bloom-sdk", "storeBloomData: inputStream close failed!");
                        }

                        if (newBloomFilter == null) {
                            return;
                        }
                        InterveneDataDto oldInterveneDataDto = InterveneDataCacheService.getInterveneDataDto();

                        // Read before buildOrgInterveneDataDto overwrites orgOssKey on the cached
                        // object, for the same reason as in the HQ branch.
                        String oldFilePath = localFilePath + File.separator +  (oldInterveneDataDto == null ? null : oldInterveneDataDto.getOrgOssKey());

                        InterveneDataDto interveneDataDto = buildOrgInterveneDataDto(data, newBloomFilter);
                        //写入文件
                        String newFilePath = localFilePath  + File.separator + bloomDistributeData.getOssObjectKey();
                        // Cache updated before the write, so memory keeps the new org filter even
                        // when the file write fails and the method returns.
                        InterveneDataCacheService.setInterveneDataDto(interveneDataDto);

                        try {
                            writeBloomFilterToFile(newBloomFilter, newFilePath);
                        } catch (Exception e) {
                            File newFile = new File(newFilePath);
                            if (newFile.exists() && isInsideLocalDir(newFilePath)) {
                                if(!oldFilePath.equals(newFilePath)){
                                    newFile.delete();
                                }
                            }
                            return;
                        }

                        //存文件
                        saveInterveneDataToFile(interveneFileName, interveneDataDto);

                        File oldFile = new File(oldFilePath);
                        if (oldFile.exists() && isInsideLocalDir(oldFilePath)) {
                            if(!oldFilePath.equals(newFilePath)){
                                oldFile.delete();
                            }
                        }
                    }
                } else {
                    //进行增量逻辑处理
                    InterveneDataDto interveneDataDto = InterveneDataCacheService.getInterveneDataDto();
                    // The org increment path does not touch waybillnoRangeList.
                    interveneDataDto.setOrgVersionNo(data.getVersionNo());
                    interveneDataDto.setOpCodeExpress(data.getOpCodeExpress());
                    //处理增量运单信息 写入本地内存 增量数据同时也写入文件
                    try {
                        saveOrgIncrBloomFilter(data, interveneDataDto);
                    } catch (Exception e) {
                        return;
                    }

                    saveInterveneDataToFile(interveneFileName, interveneDataDto);
                }
            }
        }
    }

    /**
     * Each increment number is put into the cached HQ filter object itself; for example a list of
     * three numbers gives three puts and then one rewrite of localFilePath/hqOssKey. An empty or
     * null list leaves both filter and file untouched.
     */
    private void saveHqIncrBloomFilter(BloomWholeIncrDistributeData data, InterveneDataDto interveneDataDto) throws InterveneClientException {
        BloomFilter hqBloomFilter = interveneDataDto.getHqBloomFilter();
        List<String> incrWholeNoList = data.getIncrWholeNoList();
        if (incrWholeNoList != null && incrWholeNoList.size() > 0) {
            for (String wholeNo : incrWholeNoList) {
                hqBloomFilter.put(wholeNo);
            }
            interveneDataDto.setHqBloomFilter(hqBloomFilter);

            String filePath = localFilePath + File.separator + interveneDataDto.getHqOssKey();
            writeBloomFilterToFile(hqBloomFilter, filePath);
        }

    }

    /**
     * 解码、解压字符串
     *
     * @param data 压缩、编码后数据
     * @return ascII解码后的数组
     */
    private List<String> uncompressBillNo(String data) {
        // Below KITKAT the array stays empty, so an empty array is decoded.
        byte[] tempArray = new byte[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tempArray = data.getBytes(StandardCharsets.ISO_8859_1);
        }

        byte[] decodeBase64 = Base64.getDecoder().decode(tempArray);

        byte[] bytes = new byte[0];
        try {
            // On IOException the stack trace is printed and bytes stays empty, so the split below
            // yields one empty string.
            bytes = CompressUtils.GZIP.uncompress(decodeBase64);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The text is built with the platform default charset and split into comma-separated
        // tokens.
        String[] split = new String(bytes).split(",");

        List<String> array = Arrays.asList(split);

        List<String> billNoList = Lists.newArrayList();

        for (String e : array) {
            // Each token is turned into a long by AscIIUtils.decode.
            long decode = AscIIUtils.decode(e);
            // The bill number is written from the decoded number, so leading zeros are not kept.
            billNoList.add(Long.valueOf(decode).toString());
        }
        return billNoList;
    }

    /**
     * Org counterpart of saveHqIncrBloomFilter: puts each number into the cached org filter and
     * rewrites localFilePath/orgOssKey, only when the list is non-empty.
     */
    private void saveOrgIncrBloomFilter(BloomOrgIncrDistributeData data, InterveneDataDto interveneDataDto) throws InterveneClientException {
        BloomFilter orgBloomFilter = interveneDataDto.getOrgBloomFilter();
        if (data.getIncrBillNOList() != null && data.getIncrBillNOList().size() > 0) {
            for (String orgNo : data.getIncrBillNOList()) {
                orgBloomFilter.put(orgNo);
            }
            interveneDataDto.setOrgBloomFilter(orgBloomFilter);

            String filePath = localFilePath + File.separator + interveneDataDto.getOrgOssKey();
            writeBloomFilterToFile(orgBloomFilter, filePath);
        }

    }

    /**
     * Both paths are made canonical, which resolves ".." and links, then the file's parents are
     * walked upward looking for the base. For example base "/data/b" and "/data/b/k" give parent
     * "/data/b", so true; "/data/b/../x" resolves to "/data/x", whose parents "/data" and "/"
     * never match, so false. The base path itself is not inside, and any IOException gives false.
     */
    private boolean isInsideLocalDir(String filePath) {
        try {
            File base = new File(localFilePath + File.separator).getCanonicalFile();
            File parent = new File(filePath).getCanonicalFile().getParentFile();
            while (parent != null) {
                if (parent.equals(base)) {
                    return true;
                }
                parent = parent.getParentFile();
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    private void writeBloomFilterToFile(BloomFilter bloomFilter, String filePath) throws InterveneClientException {
        // The path check runs before any directory or file is created.
        if (!isInsideLocalDir(filePath)) {
            throw new InterveneClientException("invalid bloom file path");
        }
        OutputStream outputStream = null;
        try {
            // The directory is taken up to the last '/', so nested keys such as "a/b/c" get their
            // parent folders made by mkdirs.
            int position = filePath.lastIndexOf("/");

            String directory = filePath.substring(0, position);

            File dirFile = new File(directory);

            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            // FileOutputStream truncates an existing file, so the filter replaces the old content
            // rather than appending.
            outputStream = new FileOutputStream(file);
            bloomFilter.writeTo(outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure becomes InterveneClientException, which storeBloomData catches to clean
            // up the new file, or to skip saving the JSON in the increment paths.
            throw new InterveneClientException(e);
        }

    }

    private InterveneDataDto buildHQInterveneDataDto(BloomWholeIncrDistributeData data, BloomFilter bloomFilter) {
        // Sets the new filter and OSS metadata on the dto returned by the cache, or on a new dto
        // when none is cached, and returns that dto. opCodeExpress and waybillnoRangeList are set
        // by the caller.
        InterveneDataDto interveneDataDto = InterveneDataCacheService.getInterveneDataDto();
        if (interveneDataDto == null) {
            interveneDataDto = new InterveneDataDto();
        }
        interveneDataDto.setHqBloomFilter(bloomFilter);
        BloomDistributeData bloomDistributeData = data.getBloomDistributeData();
        interveneDataDto.setHqBuildNo(bloomDistributeData.getBuildNo());
        interveneDataDto.setHqDownloadSpeed(bloomDistributeData.getBloomDownloadSpeed());
        interveneDataDto.setHqOssKey(bloomDistributeData.getOssObjectKey());
        // The full path takes the HQ version from bloomDistributeData, while the increment path
        // takes it from data.getVersionNo().
        interveneDataDto.setHqVersionNo(bloomDistributeData.getVersionNo());
        interveneDataDto.setBloomOnoff(data.getBloomOnoff());
        interveneDataDto.setBloomDownloadType(data.getBloomDownloadType());
        return interveneDataDto;
    }

    /**
     * Like buildHQInterveneDataDto, this changes the cached dto in place, or a new dto when none
     * is cached, and also sets opCodeExpress itself.
     */
    private InterveneDataDto buildOrgInterveneDataDto(BloomOrgIncrDistributeData data, BloomFilter newBloomFilter) {
        InterveneDataDto interveneDataDto = InterveneDataCacheService.getInterveneDataDto();
        if (interveneDataDto == null) {
            interveneDataDto = new InterveneDataDto();
        }
        interveneDataDto.setOrgBloomFilter(newBloomFilter);
        BloomDistributeData bloomDistributeData = data.getBloomDistributeData();
        interveneDataDto.setOrgBuildNo(bloomDistributeData.getBuildNo());
        interveneDataDto.setOrgDownloadSpeed(bloomDistributeData.getBloomDownloadSpeed());
        interveneDataDto.setOrgOssKey(bloomDistributeData.getOssObjectKey());
        interveneDataDto.setOrgVersionNo(bloomDistributeData.getVersionNo());
        interveneDataDto.setBloomOnoff(data.getBloomOnoff());
        interveneDataDto.setBloomDownloadType(data.getBloomDownloadType());
        interveneDataDto.setOpCodeExpress(data.getOpCodeExpress());
        return interveneDataDto;
    }

    private void saveInterveneDataToFile(String filePath, InterveneDataDto interveneDataDto) throws InterveneClientException {
        writeInterveneBloomData(filePath, interveneDataDto);
    }

    /**
     * FileWriter replaces the whole file with the fastjson text of the dto, using the platform
     * default charset; both the HQ and org metadata are in this one file.
     */
    private void writeInterveneBloomData(String pathName, InterveneDataDto interveneBloomDataDto) throws InterveneClientException {
        File file = new File(pathName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            String dataString = JSONObject.toJSONString(interveneBloomDataDto);
            bufferedWriter.write(dataString);
            bufferedWriter.close();
            fileWriter.close();
        } catch (Exception e) {
            throw new InterveneClientException(e.getCause());
        }
    }
}
