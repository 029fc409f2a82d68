/*
 * Answers, for each bill number, whether an intervention applies, using locally cached data to
 * avoid online lookups where it can. It loads the shared InterveneDataDto, from the cache first
 * and otherwise from intervene.json under the local directory. Unless the request's op code
 * appears in the configured expression or the bloom switch is not 0, it splits the bills. Those
 * inside a configured range always go online, and the rest are tested against hqBloomFilter and
 * orgBloomFilter. Bills found in neither filter are answered locally as not intervened. The
 * remaining bills replace the request's list and are sent through
 * InterveneLinkManager.checkOnline, whose per-bill replies are merged into the same result map.
 */
package cn.jaldavo.android.bloom.service;

import android.util.Log;

import cn.jaldavo.android.bloom.domain.bloomdata.InterveneDataDto;
import cn.jaldavo.android.bloom.domain.requestvo.OnlineCheckVO;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;
import cn.jaldavo.android.bloom.domain.resultData.WaybillnoRange;
import cn.jaldavo.android.bloom.exception.InterveneClientException;
import cn.jaldavo.android.bloom.manager.InterveneLinkManager;

import com.alibaba.fastjson.JSONObject;
import com.google.common.hash.BloomFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 在线查询 service
 */
public class CheckOnlineClient {

    /**
     * 本地文件目录
     */
    protected  String localFilePath;
    /**
     * Set once in the constructor to intervene.json inside localFilePath, and read only when the
     * in-memory cache is empty.
     */
    protected  String interveneFileName;
    /**
     * 构造函数
     *
     * @param localFilePath
     */
    public CheckOnlineClient(String localFilePath) {
        this.localFilePath = localFilePath;
        interveneFileName=localFilePath+File.separator+"intervene.json";
    }

    /**
     * 在线查询
     * @param onlineCheckVO
     * @return
     */
    public Map<String, OnlineCheckResponse>  interveneCheckOnline(OnlineCheckVO onlineCheckVO) throws InterveneClientException {
        // Both guards throw before any data is loaded, so an empty request never reaches the
        // network.
        if(onlineCheckVO==null){
            throw new InterveneClientException("onlineCheckVO not null");
        }
        List<String> billNoList= onlineCheckVO.getBillNoList();
        if(billNoList==null || billNoList.size()<=0){
            throw new InterveneClientException( "billNo size not empty");
        }
        // If the settings file was missing, the DTO has no filters and no ranges, and then nothing
        // is filtered locally.
        InterveneDataDto interveneDataDto= loadInterveneData();
        String opCodeExpress=interveneDataDto.getOpCodeExpress();
        List<String> loaclBillList = new ArrayList<>();
        List<String> loaclNotContainsBillList = new ArrayList<>();
        //操作码命中配置时不做本地过滤，全部走在线查询
        if(opCodeExpress==null ||opCodeExpress.trim().equals("")|| !opCodeExpress.contains(onlineCheckVO.getOpCode())){
            //布隆过滤开关打开时才做本地过滤
            if(interveneDataDto.getBloomOnoff()==0){
                List<WaybillnoRange> waybillnoRangeList= interveneDataDto.getWaybillnoRangeList();
                List<String> bizbillnoList=new ArrayList<>();
                List<String> bizbillnoListBak=new ArrayList<>();
                if (waybillnoRangeList!=null && waybillnoRangeList.size()>0){
                   for(int i=0 ;i<billNoList.size();i++ ){
                       String billNo = billNoList.get(i);
                       boolean isContains=false;
                       //判断是否有符合的
                       for(int j=0;j<waybillnoRangeList.size();j++) {
                           WaybillnoRange waybillnoRange = waybillnoRangeList.get(j);
                           // Range bounds are compared as strings and inclusively. With the range
                           // "100"–"199", bill "1500" falls inside because it sorts between the
                           // bounds, while "20" sorts after "199" and stays outside.
                           if (billNo.compareTo(waybillnoRange.getBizbillnoStart())>=0 && billNo.compareTo(waybillnoRange.getBizbillnoEnd())<=0) {
                               bizbillnoList.add(billNo);
                               isContains =true;
                               break;
                           }
                       }
                       if(!isContains){
                           bizbillnoListBak.add(billNo);
                       }
                   }
                    //反向赋值
                    billNoList=bizbillnoListBak;
                }

                BloomFilter<String> hqBloomFilter=interveneDataDto.getHqBloomFilter();
                BloomFilter<String> orgBloomFilter=interveneDataDto.getOrgBloomFilter();
                String containerNo=onlineCheckVO.getContainerNo();
                boolean isContainMightNo=false;
                // Bloom filtering runs only when both filters are loaded. With either one missing,
                // every remaining bill is checked online.
                if(hqBloomFilter!=null && orgBloomFilter!=null){
                    //没有剩余运单号时清空列表
                    if(billNoList==null || billNoList.size()<=0){
                        // loaclBillList is still empty here, so this swaps in an empty list that
                        // the range bills can later be appended to.
                        billNoList =loaclBillList;
                    }else{
                        //判断箱号是否存在
                        if(containerNo!=null && !containerNo.trim().equals("")){
                            // A container number found in either filter, possibly as a false
                            // positive, sends every remaining bill online without per-bill checks.
                            isContainMightNo = hqBloomFilter.mightContain(containerNo);
                            if (!isContainMightNo) {
                                isContainMightNo = orgBloomFilter.mightContain(containerNo);
                            }
                        }

                        //箱号存在的话，不用过滤运单号
                        if(!isContainMightNo){
                            for(int i=0 ;i<billNoList.size();i++ ){
                                boolean isHqContain =false;
                                boolean isOrgContain=false;
                                String billno= billNoList.get(i);
                                isHqContain= hqBloomFilter.mightContain(billno);
                                isOrgContain= orgBloomFilter.mightContain(billno);
                                // A bloom filter has no false negatives, so a bill absent from
                                // both filters can be answered locally. A hit may be false and is
                                // confirmed online.
                                if(isHqContain || isOrgContain){
                                    loaclBillList.add(billno);
                                }else{
                                    loaclNotContainsBillList.add(billno);
                                }
                            }
                            billNoList =loaclBillList;
                        }
                    }

                }
                // The append always goes into a list built here, never into the caller's original
                // list. When ranges exist, billNoList was replaced, and when none exist,
                // bizbillnoList is empty.
                if(bizbillnoList.size()>0){
                    billNoList.addAll(bizbillnoList);
                }
            }


        }
        // 不包含对象
        Map<String, OnlineCheckResponse> places = new HashMap<>();
        // Bills excluded locally get hasIntervene=false without any server call.
        if(loaclNotContainsBillList.size()>0){
            for(int i=0 ;i<loaclNotContainsBillList.size();i++ ){
                String billno= loaclNotContainsBillList.get(i);
                OnlineCheckResponse onlineCheckResponse=new OnlineCheckResponse();
                onlineCheckResponse.setHasIntervene(false);
                places.put(billno,onlineCheckResponse);
            }
        }

        // When every bill was answered locally, no request is sent and the map holds only the
        // local answers.
        if(billNoList!=null && billNoList.size()>0){
            //重新赋值
            onlineCheckVO.setBillNoList(billNoList);
            InterveneLinkManager interveneLinkManager =new InterveneLinkManager();
            try {
                JSONObject jsonObject =interveneLinkManager.checkOnline(onlineCheckVO);
                // Each data entry is keyed by bill number. Its JSON object is re-parsed into
                // OnlineCheckResponse, and null entries are left out of the map.
                for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                    String billno = entry.getKey();
                    JSONObject scanResponse = (JSONObject) entry.getValue();
                    if (scanResponse != null) {
                        OnlineCheckResponse onlineCheckResponse = JSONObject.parseObject(scanResponse.toJSONString(), OnlineCheckResponse.class);
                        places.put(billno,onlineCheckResponse);
                    }
                }
            } catch (Exception e) {
                // Any failure in the online call or in reading its reply is logged with the bills
                // sent and rethrown wrapped, so the local answers are not returned either.
                Log.i("bloom-sdk", "interveneCheckOnline: "+billNoList);
                throw new InterveneClientException(e.getMessage(), e);
            }
        }

        return  places;
    }


    /***
     *     优先使用缓存数据，没有时读取本地文件
     */
    private InterveneDataDto loadInterveneData(){
        // Uses the process-wide cached DTO. Only when none is cached is the file read, and that
        // read also stores its result in the cache for later calls.
        InterveneDataDto interveneDataDto= InterveneDataCacheService.getInterveneDataDto();
        if(interveneDataDto==null){
            InterveneDataCacheService interveneDataCacheService=new InterveneDataCacheService();
            interveneDataDto= interveneDataCacheService.loadInterveneLocalData(interveneFileName,localFilePath);
        }
        return  interveneDataDto;
    }

}
