/*
 * Declares three Retrofit endpoints of the coloring service. A POST sends an EventReport as the
 * body, and two paged GETs pass a key plus pageNum and pageSize as query parameters.
 */
package com.norsalix.art.request;

import com.norsalix.art.model.EventReport;
import com.norsalix.art.model.EventReportResult;
import com.norsalix.art.model.ModuleContentItems;
import com.norsalix.art.model.PaintingTaskBriefList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each method returns an unexecuted Call; nothing is sent until the caller runs execute or
 * enqueue. getPaintingTaskList sends its moduleKey argument as the cateKey query parameter.
 */
public interface ColorApi {

    /**
     * 上报事件
     */
    @POST("coloring/eventReport")
    Call<EventReportResult> postEventReport(@Body EventReport eventReport);

    /**
     * 获取模块内容列表
     */
    @GET("coloring/getModuleItems")
    Call<ResultData<ModuleContentItems>> getModuleItems(@Query("moduleKey") String moduleKey, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 获取分类涂色稿列表
     */
    @GET("coloring/getResourceListByCateKey")
    Call<ResultData<PaintingTaskBriefList>> getPaintingTaskList(@Query("cateKey") String moduleKey, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

}
