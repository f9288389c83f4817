/*
 * Drives a discovery ListView in which each row is one content category: a title area with change
 * and more buttons above an inner list or grid of that category's items. Each row is looked up
 * twice by position, the DiscoveryContentType from mContentTypes and its item list from
 * mContentDataMap. getViewByContentType picks a layout and child adapter from the type's name.
 * Every button and item click is forwarded to one OnContentEventListener, identified by the type's
 * getPosition value rather than the row index. The listener can be set at any time because the
 * click handlers read the field only when clicked.
 */
package com.hk1949.doctor.ui.adapter.discovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.model.DiscoveryContentType;

import java.util.List;
import java.util.Map;

public class ContentAdapter extends BaseAdapter {

    /**
     * Item lists per category, keyed by the same DiscoveryContentType objects that fill
     * mContentTypes. Every type in the list needs an entry here, or the child adapter gets null.
     */
    private Map<DiscoveryContentType, List> mContentDataMap;
    /**
     * Row order of the ListView: row i shows mContentTypes.get(i).
     */
    private List<DiscoveryContentType> mContentTypes;

    private Context mContext;

    /**
     * Receives every row event. It may be null, and each handler checks for that before calling
     * it.
     */
    private OnContentEventListener mOnContentEventListener;

    public ContentAdapter(Context context, List<DiscoveryContentType> quickLocationTypes, Map<DiscoveryContentType, List> contentDataMap) {
        mContext = context;
        this.mContentTypes = quickLocationTypes;
        this.mContentDataMap = contentDataMap;
    }

    @Override
    public int getCount() {
        // The row count comes from the map while rows are read from mContentTypes. The two must
        // hold the same number of types, or getView indexes past the list or leaves types unshown.
        return mContentDataMap.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole item list of the category in that row, not a single item.
        return mContentDataMap.get(mContentTypes.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as its id, so ids are not stable if mContentTypes is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewByContentType(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // One view type per category, so each category recycles only its own layout.
        return mContentDataMap.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ListView requires this value to lie in 0 to getViewTypeCount() - 1. Each type's
        // getPosition must therefore be distinct and below the map size, or a recycled row of
        // another layout could reach a builder.
        return mContentTypes.get(position).getPosition();
    }

    public void setOnContentEventListener(OnContentEventListener onContentEventListener) {
        this.mOnContentEventListener = onContentEventListener;
    }

    /**
     * Matches the category's display name against seven fixed labels, each tied to its own
     * builder. Any other name yields a bare, empty TextView that is never recycled with a holder.
     */
    private View getViewByContentType(int position, View convertView, ViewGroup parent) {
        DiscoveryContentType contentType = mContentTypes.get(position);
        return "临床指南".equals(contentType.getName()) ? getDocumentsView(position, convertView, parent) :
                "临床病例".equals(contentType.getName()) ? getCasesView(position, convertView, parent) :
                        "健康课堂".equals(contentType.getName()) ? getLessonsView(position, convertView, parent) :
                                "药品字典".equals(contentType.getName()) ? getDrugDictsView(position, convertView, parent) :
                                        "疾病百科".equals(contentType.getName()) ? getDiseasesView(position, convertView, parent) :
                                                "健康教育".equals(contentType.getName()) ? getHealthEducateView(position, convertView, parent) :
                                                        "项目解读".equals(contentType.getName()) ? getProjectReadView(position, convertView, parent) : new TextView(mContext);
    }

    /**
     * Builds the document category row, the only builder that also forwards download events from
     * its inner list.
     */
    private View getDocumentsView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its holder in the tag. Because the view type equals the category,
        // the tag always belongs to this layout.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_discovery_content_document, parent, false);
            holder.change = (LinearLayout) convertView.findViewById(R.id.ll_change);
            holder.more = (LinearLayout) convertView.findViewById(R.id.ll_more);
            holder.content = (AbsListView) convertView.findViewById(R.id.lv_documents);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A fresh child adapter is made on every bind, so reused rows always show this category's
        // current list instead of a previous one.
        ContentDocumentAdapter documentAdapter = new ContentDocumentAdapter(mContext, mContentDataMap.get(mContentTypes.get(position)));
        holder.content.setAdapter(documentAdapter);
        // Listeners are reset on every bind so a recycled row never reports the position captured
        // at an earlier bind. Each one sends the type's getPosition, not the ListView row.
        holder.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onChange(mContentTypes.get(position).getPosition());
                }
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onMore(mContentTypes.get(position).getPosition());
                }
            }
        });
        // contentPosition is the index inside the inner list. Together with the category position
        // it lets the listener find the clicked item, for example category 2, item 3.
        holder.content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int contentPosition, long id) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onContentClick(mContentTypes.get(position).getPosition(), contentPosition);
                }
            }
        });
        // The inner adapter's position is passed on unchanged, with no category attached, because
        // only the document category raises this event.
        documentAdapter.setOnDocumentEventListener(new ContentDocumentAdapter.OnDocumentEventListener() {
            @Override
            public void onDownloadDocument(int position) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onDownloadDocument(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Same flow as the document row but with the case layout and adapter. It has no download
     * forwarding.
     */
    private View getCasesView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_discovery_content_case, parent, false);
            holder.content = (AbsListView) convertView.findViewById(R.id.lv_cases);
            holder.change = (LinearLayout) convertView.findViewById(R.id.ll_change);
            holder.more = (LinearLayout) convertView.findViewById(R.id.ll_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Created per bind for the same reason as the document adapter, so recycled rows show this
        // category's list.
        ContentCaseAdapter contentCaseAdapter = new ContentCaseAdapter(mContext, mContentDataMap.get(mContentTypes.get(position)));
        holder.content.setAdapter(contentCaseAdapter);
        holder.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onChange(mContentTypes.get(position).getPosition());
                }
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onMore(mContentTypes.get(position).getPosition());
                }
            }
        });
        holder.content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int contentPosition, long id) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onContentClick(mContentTypes.get(position).getPosition(), contentPosition);
                }
            }
        });
        return convertView;
    }

    /**
     * The lessons inner view is a grid (gv_lessons). Its cast to AbsListView lets the same holder
     * field serve both lists and grids.
     */
    private View getLessonsView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_discovery_content_lesson, parent, false);
            holder.content = (AbsListView) convertView.findViewById(R.id.gv_lessons);
            holder.change = (LinearLayout) convertView.findViewById(R.id.ll_change);
            holder.more = (LinearLayout) convertView.findViewById(R.id.ll_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContentLessonAdapter contentLessonAdapter = new ContentLessonAdapter(mContext, mContentDataMap.get(mContentTypes.get(position)));
        holder.content.setAdapter(contentLessonAdapter);
        holder.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onChange(mContentTypes.get(position).getPosition());
                }
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onMore(mContentTypes.get(position).getPosition());
                }
            }
        });
        holder.content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int contentPosition, long id) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onContentClick(mContentTypes.get(position).getPosition(), contentPosition);
                }
            }
        });
        return convertView;
    }

    /**
     * Same flow for the drug dictionary, whose items sit in a grid.
     */
    private View getDrugDictsView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_discovery_content_drug_dict, parent, false);
            holder.content = (AbsListView) convertView.findViewById(R.id.gv_drug_dicts);
            holder.change = (LinearLayout) convertView.findViewById(R.id.ll_change);
            holder.more = (LinearLayout) convertView.findViewById(R.id.ll_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContentDrugDictAdapter contentDrugDictAdapter = new ContentDrugDictAdapter(mContext, mContentDataMap.get(mContentTypes.get(position)));
        holder.content.setAdapter(contentDrugDictAdapter);
        holder.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onChange(mContentTypes.get(position).getPosition());
                }
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onMore(mContentTypes.get(position).getPosition());
                }
            }
        });
        holder.content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int contentPosition, long id) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onContentClick(mContentTypes.get(position).getPosition(), contentPosition);
                }
            }
        });
        return convertView;
    }

    /**
     * Same flow for disease entries, shown in a grid through NewContentDiseaseAdapter.
     */
    private View getDiseasesView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_discovery_content_disease, parent, false);
            holder.content = (AbsListView) convertView.findViewById(R.id.gv_diseases);
            holder.change = (LinearLayout) convertView.findViewById(R.id.ll_change);
            holder.more = (LinearLayout) convertView.findViewById(R.id.ll_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewContentDiseaseAdapter diseaseAdapter = new NewContentDiseaseAdapter(mContext, mContentDataMap.get(mContentTypes.get(position)));
        holder.content.setAdapter(diseaseAdapter);
        holder.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onChange(mContentTypes.get(position).getPosition());
                }
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onMore(mContentTypes.get(position).getPosition());
                }
            }
        });
        holder.content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int contentPosition, long id) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onContentClick(mContentTypes.get(position).getPosition(), contentPosition);
                }
            }
        });
        return convertView;
    }

    /**
     * Same flow for health education items, shown in a list.
     */
    private View getHealthEducateView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_discovery_content_health_educate, parent, false);
            holder.content = (AbsListView) convertView.findViewById(R.id.lv_health_educate);
            holder.change = (LinearLayout) convertView.findViewById(R.id.ll_change);
            holder.more = (LinearLayout) convertView.findViewById(R.id.ll_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContentHealthEducateAdapter healthEducateAdapter = new ContentHealthEducateAdapter(mContext, mContentDataMap.get(mContentTypes.get(position)));
        holder.content.setAdapter(healthEducateAdapter);
        holder.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onChange(mContentTypes.get(position).getPosition());
                }
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onMore(mContentTypes.get(position).getPosition());
                }
            }
        });
        holder.content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int contentPosition, long id) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onContentClick(mContentTypes.get(position).getPosition(), contentPosition);
                }
            }
        });
        return convertView;
    }

    /**
     * Same flow for project interpretation items, shown in a grid.
     */
    private View getProjectReadView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_discovery_content_project_read, parent, false);
            holder.content = (AbsListView) convertView.findViewById(R.id.gv_projects);
            holder.change = (LinearLayout) convertView.findViewById(R.id.ll_change);
            holder.more = (LinearLayout) convertView.findViewById(R.id.ll_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContentProjectInterpretateAdapter projectReadAdapter = new ContentProjectInterpretateAdapter(mContext, mContentDataMap.get(mContentTypes.get(position)));
        holder.content.setAdapter(projectReadAdapter);
        holder.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onChange(mContentTypes.get(position).getPosition());
                }
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onMore(mContentTypes.get(position).getPosition());
                }
            }
        });
        holder.content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int contentPosition, long id) {
                if (mOnContentEventListener != null) {
                    mOnContentEventListener.onContentClick(mContentTypes.get(position).getPosition(), contentPosition);
                }
            }
        });
        return convertView;
    }

    /**
     * One holder type serves all seven layouts, since each stores only the inner AbsListView and
     * the two button containers under the same ids.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView name;
        AbsListView content;
        LinearLayout change;
        LinearLayout more;
    }

    /**
     * Every position argument except in onDownloadDocument is a DiscoveryContentType getPosition
     * value.
     */
    public interface OnContentEventListener {
        /**
         * Receives the index reported by the document child adapter.
         */
        void onDownloadDocument(int position);

        /**
         * Fired by the change button of a category row.
         */
        void onChange(int position);

        /**
         * Fired by the more button of a category row.
         */
        void onMore(int position);

        /**
         * position is the category and contentPosition the item index inside that category's inner
         * list.
         */
        void onContentClick(int position, int contentPosition);
    }
}
