/*
 * Keeps the intervention data as static, process-wide state and rebuilds it from local files.
 * loadInterveneLocalData reads the first line of a settings file as JSON. It loads each side's
 * bloom filter from the file that its OSS key names in the same directory, and copies the version,
 * build, key and speed fields only for a side whose filter loaded. The result is stored as the
 * shared DTO on every load. When the settings file is missing or fails to read, an empty or partly
 * filled DTO is stored.
 */
package cn.jaldavo.android.bloom.service;

import android.util.Log;

import cn.jaldavo.android.bloom.bloom.GuavaBloom;
import cn.jaldavo.android.bloom.domain.bloomdata.InterveneDataDto;
import cn.jaldavo.android.bloom.domain.resultData.WaybillnoRange;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.hash.BloomFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 本地缓存数据
 */


public class InterveneDataCacheService {
    /**
     * Shared by all instances; each call to loadInterveneLocalData overwrites it.
     */
    private static InterveneDataDto interveneDataDto;
    //临时布端数据
    private static InterveneDataDto interveneDataDtoTemp;


    public static void setInterveneDataDto(InterveneDataDto interveneDataDto) {
        InterveneDataCacheService.interveneDataDto = interveneDataDto;
    }

    public static InterveneDataDto getInterveneDataDto() {
        return interveneDataDto;
    }

    public static InterveneDataDto getInterveneDataDtoTemp() {
        return interveneDataDtoTemp;
    }

    public static void setInterveneDataDtoTemp(InterveneDataDto interveneDataDtoTemp) {
        InterveneDataCacheService.interveneDataDtoTemp = interveneDataDtoTemp;
    }

    /**
     * 获取本地的文本信息
     */
    public  InterveneDataDto loadInterveneLocalData(String interveneFileName,String localFilePath) {
        InterveneDataDto dataDto = new InterveneDataDto();
        try {
            File interveneFile = new File(interveneFileName);
            // A missing file still replaces the cache with an empty DTO, so earlier cached data is
            // dropped.
            if (!interveneFile.exists()) {
                //不存在直接返回
                setInterveneDataDto(dataDto);
                return dataDto;
            }
            // 读取本地配置，出现异常时也返回一个空对象
            FileReader fileReader = new FileReader(interveneFile);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String interveneFileContent = null;
            // Only the first line is parsed, so the whole JSON must be written on one line.
            interveneFileContent = bufferedReader.readLine();
            //解析配置
            JSONObject jsonObject = JSONObject.parseObject(interveneFileContent);
            // A null or empty line parses to null, and the DTO then stays empty.
            if (jsonObject != null) {
                //总部
                BloomFilter<String> hqBloomFilter = loadBloomFilterFromStorage(localFilePath,jsonObject.getString("hqOssKey"));
                if (hqBloomFilter != null) {
                    dataDto.setHqBloomFilter(hqBloomFilter);
                    dataDto.setHqVersionNo(jsonObject.getString("hqVersionNo"));
                    dataDto.setHqBuildNo(jsonObject.getString("hqBuildNo"));
                    dataDto.setHqOssKey(jsonObject.getString("hqOssKey"));
                    dataDto.setHqDownloadSpeed(jsonObject.getLong("hqDownloadSpeed"));
                }

                //网点
                BloomFilter<String> orgBloomFilter = loadBloomFilterFromStorage(localFilePath, jsonObject.getString("orgOssKey"));
                if (orgBloomFilter != null) {
                    dataDto.setOrgBloomFilter(orgBloomFilter);
                    dataDto.setOrgBuildNo(jsonObject.getString("orgBuildNo"));
                    dataDto.setOrgVersionNo(jsonObject.getString("orgVersionNo"));
                    dataDto.setOrgOssKey(jsonObject.getString("orgOssKey"));
                    dataDto.setOrgDownloadSpeed(jsonObject.getLong("orgDownloadSpeed"));
                }
                // getIntValue yields 0 when the field is absent.
                dataDto.setBloomDownloadType(jsonObject.getIntValue("bloomDownloadType"));
                //配置的信息
                dataDto.setWaybillnoRangeList(JSON.parseArray(JSON.toJSONString(jsonObject.get("waybillnoRangeList")),WaybillnoRange.class));
                dataDto.setOpCodeExpress(jsonObject.getString("opCodeExpress"));
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        setInterveneDataDto(dataDto);
        return dataDto;
    }


    private BloomFilter loadBloomFilterFromStorage( String localFilePath,String fileName) {
        BloomFilter bloomFilter = null;
        // Returns null for a blank name, a missing file, a file that cannot be opened or a read
        // error. The caller treats null as having no filter for that side.
        if (fileName == null || fileName.trim().equals("")) {
            return null;
        }
        // 1.获取子布隆过滤器文件名
        File bloomFile = new File(localFilePath + File.separator + fileName);
        // 2.不存在文件，返回空对象
        if (!bloomFile.exists()) {
            return null;
        }
        // 3.读取文件流
        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(bloomFile);
        } catch (FileNotFoundException e) {
            Log.i("bloom-sdk", "loadBloomFilterFile: bloomFile not found", e);
            return null;
        }
        // 4.读取布隆过滤器
        try {
            // The filter is deserialized from the stream by GuavaBloom.readFrom.
            bloomFilter = GuavaBloom.readFrom(inputStream);
        } catch (IOException e) {
            Log.i("bloom-sdk", "loadBloomFilterFile: inputStream close failed!");
        }
        return bloomFilter;
    }

}
