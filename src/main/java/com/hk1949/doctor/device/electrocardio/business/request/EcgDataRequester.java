/*
 * Wraps the storage, lookup and server sync of ECG measurement records as asynchronous jobs whose
 * outcomes reach callers only through listener callbacks. Local operations build a Task for the
 * inherited asyncBusinessRequester's customerStorage. Each task combines raw-data file work
 * (FileStorage, EcgFileHelper) with EcgDBStorage and returns a TaskResult. Any payload is
 * serialized by dataParser and parsed back to model objects in the success callback. Remote
 * operations serialize a request body, post it to an EcgUrl address built from the token, unwrap a
 * GenericBusinessResponse, and turn a non-success response into a failure through
 * getErrorException.
 */
package com.hk1949.doctor.device.electrocardio.business.request;

import android.content.Context;

import com.hk1949.baselib.dataparse.json.GenericTypeWrapper;
import com.hk1949.baselib.dataparse.json.OnAsyncDeserializeListener;
import com.hk1949.baselib.file.FileStorage;
import com.hk1949.doctor.device.electrocardio.business.response.OnDeleteRecordListener;
import com.hk1949.doctor.device.electrocardio.business.response.OnEcgSaveBatchedListener;
import com.hk1949.doctor.device.electrocardio.business.response.OnGetEcgMeasureRecordDetailListener;
import com.hk1949.doctor.device.electrocardio.business.response.OnGetLastMeasureRecordListener;
import com.hk1949.doctor.device.electrocardio.business.response.OnQueryEcgMeasureRecordListener;
import com.hk1949.doctor.device.electrocardio.business.response.OnQueryRecordFromRomoteListener;
import com.hk1949.doctor.device.electrocardio.business.response.OnSaveMeasureRecordListener;
import com.hk1949.doctor.device.electrocardio.data.db.EcgDBStorage;
import com.hk1949.doctor.device.electrocardio.data.file.EcgFileHelper;
import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;
import com.hk1949.doctor.global.business.request.impl.AsyncBusinessRequester;
import com.hk1949.doctor.global.business.request.impl.BusinessRequester;
import com.hk1949.doctor.global.business.request.impl.OnRequestBusinessListener;
import com.hk1949.doctor.global.data.model.GenericBusinessResponse;
import com.hk1949.doctor.global.data.model.Pager;
import com.hk1949.doctor.network.http.url.EcgUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own; it relies only on the dataParser and asyncBusinessRequester it uses
 * from BusinessRequester. Each public method returns whatever String the requester call returns
 * for that job.
 */
public class EcgDataRequester extends BusinessRequester {

    /**
     * Writes the raw samples to the file at the record's raw-data path first and the database row
     * second, so a row is only inserted after its sample file was written. If the file write
     * succeeds but the database write fails, the file is left on disk and the listener receives
     * the database failure.
     */
    public String SaveMeasureRecord(final Context context, final EcgMeasureRecord ecgMeasureRecord, final OnSaveMeasureRecordListener onSaveMeasureRecordListener) {
        return asyncBusinessRequester.customerStorage(new AsyncBusinessRequester.Task() {
                                                          @Override
                                                          public AsyncBusinessRequester.TaskResult doInBackgroud() {
                                                              // A false return here skips the database write
                                                              // entirely and goes to the file-failure result
                                                              // below.
                                                              boolean succ = EcgFileHelper.saveEcgDataBySection(ecgMeasureRecord.getRawDataFilePath(), ecgMeasureRecord);
                                                              if (succ) {
                                                                  succ = EcgDBStorage.saveMeasureRecord(context, ecgMeasureRecord);
                                                                  // The payload is empty because the save listener
                                                                  // takes no data; the exception is null only when the
                                                                  // database write succeeded, so onBusinessFail always
                                                                  // gets a message describing the failed step.
                                                                  return new AsyncBusinessRequester.TaskResult(succ, new byte[0], succ?null:new Exception("保存心电数据到数据库失败"));
                                                              } else {
                                                                  // File-system failure: nothing was written to the
                                                                  // database.
                                                                  return new AsyncBusinessRequester.TaskResult(false, new byte[0], new Exception("保存心电原始数据到文件系统失败"));
                                                              }
                                                          }
                                                      }
                , new OnRequestBusinessListener() {
                    @Override
                    public void onBusinessSuccess(String response) {
                        // The response string is ignored; a successful save carries no data back.
                        onSaveMeasureRecordListener.onSaveMeasureRecordSuccess();
                    }

                    @Override
                    public void onBusinessFail(Exception e) {
                        onSaveMeasureRecordListener.onSaveMeasureRecordFail(e);
                    }
                });
    }

    /**
     * Removes the raw-data file and then the database row. A file that does not exist counts as
     * already removed, so a record whose file is gone can still be deleted. If deleting an
     * existing file fails, the row is kept and the listener gets the file failure.
     */
    public String deleteMeasureRecord(final Context context, final EcgMeasureRecord ecgMeasureRecord, final OnDeleteRecordListener onDeleteRecordListener) {
        return asyncBusinessRequester.customerStorage(new AsyncBusinessRequester.Task() {
                   @Override
                   public AsyncBusinessRequester.TaskResult doInBackgroud() {
                       // Starts as true so a missing file does not block the database delete.
                       boolean succ = true;
                       if (FileStorage.exists(ecgMeasureRecord.getRawDataFilePath())) {
                           succ = FileStorage.delete(ecgMeasureRecord.getRawDataFilePath());
                       }

                       if (succ) {
                           // The row is deleted only once the file is confirmed gone, so a
                           // surviving row can still point to its file after a failed file delete.
                           succ = EcgDBStorage.deleteMeasureRecord(context, ecgMeasureRecord);
                           // The exception is set only when the database delete returned false.
                           return new AsyncBusinessRequester.TaskResult(succ, new byte[0], succ?null:new Exception("删除心电数据失败"));
                       } else {
                           return new AsyncBusinessRequester.TaskResult(false, new byte[0], new Exception("删除心电原始数据失败"));
                       }
                   }
               }
                , new OnRequestBusinessListener() {
                    @Override
                    public void onBusinessSuccess(String response) {
                        onDeleteRecordListener.onDeleteRecordSuccess();
                    }

                    @Override
                    public void onBusinessFail(Exception e) {
                        onDeleteRecordListener.onDeleteRecordFail(e);
                    }
                });
    }

    /**
     * Loads every stored record for personIdNo. The task itself always reports success, even for
     * an empty list. The list is serialized to bytes here and parsed back in onBusinessSuccess,
     * because TaskResult carries bytes while the listener receives a String.
     */
    public String queryAllMeasureRecord(final Context context, final int personIdNo, final OnQueryEcgMeasureRecordListener onQueryEcgMeasureRecordListener) {
        return asyncBusinessRequester.customerStorage(new AsyncBusinessRequester.Task() {
                                                          @Override
                                                          public AsyncBusinessRequester.TaskResult doInBackgroud() {
                                                              List<EcgMeasureRecord> recordList = EcgDBStorage.queryAllMeasureRecord(context, personIdNo);
                                                              // The list round-trips through text: serialized now,
                                                              // deserialized in the success callback below.
                                                              byte[] response = dataParser.toDataStr(recordList).getBytes();
                                                              return new AsyncBusinessRequester.TaskResult(true, response, null);
                                                          }
                                                      }
                , new OnRequestBusinessListener() {
                    @Override
                    public void onBusinessSuccess(String response) {
                        // The anonymous GenericTypeWrapper subclass captures the full generic type
                        // List<EcgMeasureRecord>, so the parser can rebuild EcgMeasureRecord
                        // elements despite erasure.
                        dataParser.asyncParseObject(response, new GenericTypeWrapper<List<EcgMeasureRecord>>() {
                        }.getType(), new OnAsyncDeserializeListener() {
                            @Override
                            public void onAsyncDeserializeSuccess(Object object) {
                                List<EcgMeasureRecord> res = (List<EcgMeasureRecord>) object;
                                // A null parse result becomes an empty list, so the listener never
                                // receives null.
                                if (res == null) {
                                    res = new ArrayList<>();
                                }
                                onQueryEcgMeasureRecordListener.onQueryEcgMeasureRecordSuccess(res);
                            }
                        });
                    }

                    @Override
                    public void onBusinessFail(Exception e) {
                        onQueryEcgMeasureRecordListener.onQueryEcgMeasureRecordFail(e);
                    }
                });
    }

    /**
     * Fetches the most recent record for personIdNo and encodes three outcomes. Type 1 is a
     * QueryLastRecordException meaning no record exists. Type 2 means a record exists but has no
     * ECG parts, and the record is attached to the exception. Otherwise the record is serialized
     * as the success payload.
     */
    public String queryLastMeasureRecord(final Context context, final int personIdNo, final OnGetLastMeasureRecordListener onGetLastMeasureRecordListener) {
        return asyncBusinessRequester.customerStorage(new AsyncBusinessRequester.Task() {
                                                          @Override
                                                          public AsyncBusinessRequester.TaskResult doInBackgroud() {
                                                              EcgMeasureRecord recordDetail = EcgDBStorage.queryLastMeasureRecord(context, personIdNo, true);
                                                              AsyncBusinessRequester.TaskResult taskResult;
                                                              if (recordDetail == null) {
                                                                  taskResult = new AsyncBusinessRequester.TaskResult(false, new byte[0]
                                                                          , new QueryLastRecordException(1, "没有该id数据"));
                                                              } else if (recordDetail.getEcgParts().isEmpty()) {
                                                                  // The record is stored with setExtra so the failure
                                                                  // callback can still hand it to onNoPartsData
                                                                  // together with the exception.
                                                                  QueryLastRecordException exception = new QueryLastRecordException(2, "没有parts数据");
                                                                  exception.setExtra(recordDetail);
                                                                  taskResult = new AsyncBusinessRequester.TaskResult(false, new byte[0], exception);
                                                              } else {
                                                                  // Only records with at least one part reach this
                                                                  // serialized success path.
                                                                  byte[] response = dataParser.toDataStr(recordDetail).getBytes();
                                                                  taskResult = new AsyncBusinessRequester.TaskResult(true, response, null);
                                                              }
                                                              return taskResult;
                                                          }
                                                      }
                , new OnRequestBusinessListener() {
                    // Parses the serialized record back into an EcgMeasureRecord, using the same
                    // round-trip as the list query.
                    @Override
                    public void onBusinessSuccess(String response) {
                        dataParser.asyncParseObject(response, new GenericTypeWrapper<EcgMeasureRecord>() {
                        }.getType(), new OnAsyncDeserializeListener() {
                            @Override
                            public void onAsyncDeserializeSuccess(Object object) {
                                EcgMeasureRecord res = (EcgMeasureRecord) object;
                                onGetLastMeasureRecordListener.onGetLastMeasureRecordSuccess(res);
                            }
                        });
                    }

                    @Override
                    public void onBusinessFail(Exception e) {
                        // Failure routing depends on the type code set in the task: 1 goes to
                        // onNoLastMesaureRecord, and 2 goes to onNoPartsData with the record taken
                        // from getExtra.
                        QueryLastRecordException qle = (QueryLastRecordException) e;
                        if (1 == qle.getType()) {
                            onGetLastMeasureRecordListener.onNoLastMesaureRecord(e);
                        } else if (2 == qle.getType()) {
                            onGetLastMeasureRecordListener.onNoPartsData((EcgMeasureRecord) qle.getExtra(), e);
                        }
                    }
                });
    }

    /**
     * Loads one record by ecgId and checks it in order: the row exists (type 1), it has parts
     * (type 2), and its raw-data file exists (type 3). Only when all three hold are the raw
     * samples read from the file into the record, and the record is then serialized as the success
     * payload.
     */
    public String queryMeasureRecordDetail(final Context context, final String ecgId, final OnGetEcgMeasureRecordDetailListener onGetEcgMeasureRecordDetailListener) {
        return asyncBusinessRequester.customerStorage(new AsyncBusinessRequester.Task() {
                                                          @Override
                                                          public AsyncBusinessRequester.TaskResult doInBackgroud() {
                                                              // The stored row alone is not enough for a full
                                                              // detail; the raw samples are filled in from the
                                                              // file further down.
                                                              EcgMeasureRecord recordDetail = EcgDBStorage.queryRecordById(context, ecgId, true);
                                                              AsyncBusinessRequester.TaskResult taskResult;
                                                              if (recordDetail == null) {
                                                                  taskResult = new AsyncBusinessRequester.TaskResult(false, new byte[0]
                                                                          , new QueryEcgDetailException(1, "没有该id的数据"));
                                                              } else if (recordDetail.getEcgParts().isEmpty()) {
                                                                  // Parts are checked before the file, so a record
                                                                  // lacking both reports type 2.
                                                                  taskResult = new AsyncBusinessRequester.TaskResult(false, new byte[0]
                                                                          , new QueryEcgDetailException(2, "ecg parts 数据不存在"));
                                                              } else if (!FileStorage.exists(recordDetail.getRawDataFilePath())) {
                                                                  // The file is checked before any read, so
                                                                  // readEcgDataBySection below is only reached for a
                                                                  // path that exists.
                                                                  taskResult = new AsyncBusinessRequester.TaskResult(false, new byte[0]
                                                                          , new QueryEcgDetailException(3, "原始数据文件不存在"));
                                                              } else {
                                                                  // setRawData attaches the samples read from the
                                                                  // file, so the returned record is complete.
                                                                  recordDetail.setRawData(EcgFileHelper.readEcgDataBySection(recordDetail));
                                                                  byte[] response = dataParser.toDataStr(recordDetail).getBytes();
                                                                  taskResult = new AsyncBusinessRequester.TaskResult(true, response, null);
                                                              }

                                                              return taskResult;
                                                          }
                                                      }
                , new OnRequestBusinessListener() {
                    @Override
                    public void onBusinessSuccess(String response) {
                        dataParser.asyncParseObject(response, new GenericTypeWrapper<EcgMeasureRecord>() {
                        }.getType(), new OnAsyncDeserializeListener() {
                            @Override
                            public void onAsyncDeserializeSuccess(Object object) {
                                EcgMeasureRecord res = (EcgMeasureRecord) object;
                                onGetEcgMeasureRecordDetailListener.onGetEcgMeasureRecordDetailSuccess(res);
                            }
                        });
                    }

                    @Override
                    public void onBusinessFail(Exception e) {
                        // Type 1 goes to onNoRecordOfThisId; types 2 and 3, missing parts or a
                        // missing raw file, both go to onIncompleteData.
                        QueryEcgDetailException qe = (QueryEcgDetailException) e;
                        if (1 == qe.getType()) {
                            onGetEcgMeasureRecordDetailListener.onNoRecordOfThisId(e);
                        } else {
                            onGetEcgMeasureRecordDetailListener.onIncompleteData(e);
                        }
                    }
                });
    }

    /**
     * Queries the server for a person's records changed since startModifyTime. The body is a map
     * serialized by dataParser with keys personIdNo, startModifyTime, pageNo and pageCount. A
     * successful response is a paged GenericBusinessResponse whose object list goes to the same
     * listener type as the local list query.
     */
    public String queryMeasureRecordFromRemote(String token, String personIdNo, long startModifyTime, final OnQueryEcgMeasureRecordListener onQueryEcgMeasureRecordListener) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("personIdNo", personIdNo);
        maps.put("startModifyTime", startModifyTime);
        // Asking for page 1 with a page count of Integer.MAX_VALUE requests every matching record
        // in one page, so no paging loop is needed here.
        maps.put("pageNo", 1);
        maps.put("pageCount", Integer.MAX_VALUE);
        String paramsStr = dataParser.toDataStr(maps);

        // The token is placed in the URL by EcgUrl.ecgQuery rather than in the body.
        return asyncBusinessRequester.postViaHttp(EcgUrl.ecgQuery(token), paramsStr, new OnRequestBusinessListener() {
            @Override
            public void onBusinessSuccess(String response) {
                dataParser.asyncParseObject(response, new GenericTypeWrapper<GenericBusinessResponse<Pager<EcgMeasureRecord>>>() {
                }.getType(), new OnAsyncDeserializeListener() {
                    @Override
                    public void onAsyncDeserializeSuccess(Object object) {
                        GenericBusinessResponse<Pager<EcgMeasureRecord>> res = (GenericBusinessResponse<Pager<EcgMeasureRecord>>) object;
                        // An unsuccessful business response is converted by getErrorException into
                        // an exception carrying the server message, and the listener gets a
                        // failure rather than an empty list.
                        if (res.success()) {
                            // A null object list in the page becomes an empty list, so the success
                            // callback never receives null.
                            List<EcgMeasureRecord> ecgList = res.getData().getObjectList();
                            if (ecgList == null) {
                                ecgList = new ArrayList<>();
                            }
                            onQueryEcgMeasureRecordListener.onQueryEcgMeasureRecordSuccess(ecgList);
                        } else {
                            onQueryEcgMeasureRecordListener.onQueryEcgMeasureRecordFail(getErrorException(res.getMessage()));
                        }
                    }
                });
            }

            @Override
            public void onBusinessFail(Exception e) {
                // Transport or request failures reported by the requester go straight to the same
                // failure callback as business errors.
                onQueryEcgMeasureRecordListener.onQueryEcgMeasureRecordFail(e);
            }
        });
    }

    /**
     * Uploads a batch of records in one post, with the whole list serialized as the body. On
     * success the server returns a list of records, passed to the listener; on a non-success
     * response the server message becomes the failure exception.
     */
    public String saveBatched(String token, List<EcgMeasureRecord> notSyncDatas, final OnEcgSaveBatchedListener onEcgSaveBatchedListener) {
        // The list is serialized as is; an empty list is still posted.
        String paramsStr = dataParser.toDataStr(notSyncDatas);
        return asyncBusinessRequester.postViaHttp(EcgUrl.saveBatched(token), paramsStr, new OnRequestBusinessListener() {
            @Override
            public void onBusinessSuccess(String response) {
                dataParser.asyncParseObject(response, new GenericTypeWrapper<GenericBusinessResponse<List<EcgMeasureRecord>>>() {
                }.getType(), new OnAsyncDeserializeListener() {
                    @Override
                    public void onAsyncDeserializeSuccess(Object object) {
                        GenericBusinessResponse<List<EcgMeasureRecord>> res = (GenericBusinessResponse<List<EcgMeasureRecord>>) object;
                        if (res.success()) {
                            // A null data field becomes an empty list before reaching
                            // onEcgSaveBatchedSuccess.
                            List<EcgMeasureRecord> ecgList = res.getData();
                            if (ecgList == null) {
                                ecgList = new ArrayList<>();
                            }
                            onEcgSaveBatchedListener.onEcgSaveBatchedSuccess(ecgList);
                        } else {
                            // The failure path for business errors, with the exception built by
                            // getErrorException from the server message.
                            onEcgSaveBatchedListener.onEcgSaveBatchedFail(getErrorException(res.getMessage()));
                        }
                    }
                });
            }

            @Override
            public void onBusinessFail(Exception e) {
                onEcgSaveBatchedListener.onEcgSaveBatchedFail(e);
            }
        });
    }

    /**
     * Fetches one record from the server by ecgId, which EcgUrl.queryEcgDetailById places in the
     * URL together with the token. Unlike the list methods, the data is passed to the listener
     * without null substitution, so a success response with no data arrives as null.
     */
    public String queryRecordDetailFromRemote(String token, final String ecgId, final OnQueryRecordFromRomoteListener onQueryRecordFromRomoteListener) {
        // The body is null because the record id and token travel in the URL.
        return asyncBusinessRequester.postViaHttp(EcgUrl.queryEcgDetailById(token, ecgId), null, new OnRequestBusinessListener() {
            @Override
            public void onBusinessSuccess(String response) {
                dataParser.asyncParseObject(response, new GenericTypeWrapper<GenericBusinessResponse<EcgMeasureRecord>>() {
                }.getType(), new OnAsyncDeserializeListener() {
                    @Override
                    public void onAsyncDeserializeSuccess(Object object) {
                        // The wrapper type tells the parser to rebuild an EcgMeasureRecord inside
                        // the generic response envelope.
                        GenericBusinessResponse<EcgMeasureRecord> res = (GenericBusinessResponse<EcgMeasureRecord>) object;
                        if (res.success()) {
                            EcgMeasureRecord record = res.getData();
                            onQueryRecordFromRomoteListener.onQueryRecordFromRomoteSuccess(record);
                        } else {
                            // A non-success response becomes a failure carrying the server message
                            // instead of a null record.
                            onQueryRecordFromRomoteListener.onQueryRecordFromRomoteFail(getErrorException(res.getMessage()));
                        }
                    }
                });
            }

            @Override
            public void onBusinessFail(Exception e) {
                onQueryRecordFromRomoteListener.onQueryRecordFromRomoteFail(e);
            }
        });
    }
}
