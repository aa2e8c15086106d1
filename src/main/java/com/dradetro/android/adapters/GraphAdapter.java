/*
 * Pages trend data into graphs of at most 30 entries, one GraphView per page. In sleep mode one
 * list is paged; in energy mode the night and day lists are paged in step, with the page count
 * taken from the night list. Page 0 takes the remainder so every later page is a full 30: 70
 * entries become pages of 10, 30 and 30. An empty list still yields one page, bound with that
 * empty list.
 */
package com.dradetro.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.models.DaytimeData;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.models.SleepTimeData;
import com.dradetro.android.views.GraphView;

import java.util.ArrayList;
import java.util.List;

public class GraphAdapter extends RecyclerView.Adapter<GraphAdapter.ViewHolder> {
    private final static String TAG = "GraphAdapter";
    private List<SleepTimeData> sleepDataList ;
    private List<NightTimeData> nightTimeDataList ;
    private List<DaytimeData> daytimeDataList ;

    private int lineColor1, lineColor2;
    /**
     * Fixed at construction; chooses which lists getItemCount and onBindViewHolder use.
     */
    private int dataType;

    public final static int SLEEP_TREND_DATA = 0;
    public final static int ENERGY_TREND_DATA = 1;

    public GraphAdapter(int dataType, int lineColor1, int lineColor2){
        this.dataType=dataType;
        sleepDataList =new ArrayList<>();
        nightTimeDataList =new ArrayList<>();
        daytimeDataList =new ArrayList<>();
        this.lineColor1 = lineColor1;
        this.lineColor2 = lineColor2;
    }

    /**
     * The energy trend takes its page count from the night list; each list is sliced by its own
     * page count.
     */
    public void setData(List<NightTimeData> nightTimeDataList, List<DaytimeData> daytimeDataList){
        // Both lists are kept by reference, so each page's subList views them directly.
        this.nightTimeDataList =nightTimeDataList;
        this.daytimeDataList =daytimeDataList;
        notifyDataSetChanged();
    }

    public void setData(List<SleepTimeData> sleepDataList){
        // An empty list is ignored and the previous sleep data stays shown.
        if(sleepDataList.isEmpty()){
            return;
        }
        this.sleepDataList =sleepDataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.component_trend_graph, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(dataType==SLEEP_TREND_DATA) {
            holder.graphView.setGraphData(obtainSubListSleepData(position), lineColor1, lineColor2);
        } else {
            holder.graphView.setGraphData(obtainSubListNightData(position), obtainSubListDayData(position), lineColor1, lineColor2);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        GraphView graphView;

        ViewHolder(View itemView) {
            super(itemView);
            graphView = itemView.findViewById(R.id.graph_view);
        }
    }

    private List<SleepTimeData> obtainSubListSleepData(int itemPosition){
        // An empty list is passed through whole, giving the single empty page from getItemCount.
        if(sleepDataList.isEmpty()){
            return sleepDataList;
        }
        int fromIndex=getFromIndex(sleepDataList, itemPosition);
        int toIndex=getToIndex(sleepDataList, fromIndex, itemPosition);
        return sleepDataList.subList(fromIndex, toIndex);
    }

    private List<NightTimeData> obtainSubListNightData(int itemPosition){
        if(nightTimeDataList.isEmpty()){
            return nightTimeDataList;
        }
        int fromIndex=getFromIndex(nightTimeDataList, itemPosition);
        int toIndex=getToIndex(nightTimeDataList, fromIndex, itemPosition);
        return nightTimeDataList.subList(fromIndex, toIndex);
    }

    private List<DaytimeData> obtainSubListDayData(int itemPosition){
        if(daytimeDataList.isEmpty()){
            return daytimeDataList;
        }
        int fromIndex=getFromIndex(daytimeDataList, itemPosition);
        int toIndex=getToIndex(daytimeDataList, fromIndex, itemPosition);
        return daytimeDataList.subList(fromIndex, toIndex);
    }

    /**
     * The parameter is used for any of the three lists, not only sleep data.
     */
    private int getFromIndex(List sleepDataList, int itemPosition){
        if(itemPosition==0){
            return 0;
        }else{
            // later pages start where the first page ends
            int firstPageSize=sleepDataList.size()-(getPageCount(sleepDataList)-1)*30;
            // With 70 entries and 3 pages, the first page holds 70 - 60 = 10, so page 2 starts at
            // 10 + 30 = 40. The min keeps a shorter day list from starting past its end; such a
            // page gets an empty slice.
            return Math.min(firstPageSize+(itemPosition-1)*30, sleepDataList.size());
        }
    }

    private int getToIndex(List list, int fromIndex, int itemPosition){
        //at the beginning, get rid of the redundant data which make the last page tight fit with Graph view space;
        int toIndex;

        if(itemPosition==0){
            // Page 0 ends at the first page's size, 10 in the 70-entry example.
            toIndex=list.size()-(getPageCount(list)-1)*30;
        }else{
           toIndex=fromIndex+30;
        }

        //guarantee not exceed the list tail
        if(toIndex>list.size()){
            // Clamps the last slice, and any page beyond a shorter list's length, to the list's
            // end.
            toIndex=list.size();
        }
        return toIndex;
    }

    private int getPageCount(List list){
        // 70 / 30.0 = 2.33 rounds up to 3 pages; exactly 60 gives 2.
        return (int) Math.ceil(list.size()/30.0);
    }

    @Override
    public int getItemCount() {
        if(dataType==SLEEP_TREND_DATA) {
            // Same count as getPageCount, but never below 1, so the graph always has a page.
            return sleepDataList.isEmpty()?1: (int) Math.ceil(sleepDataList.size()/30.0);
        }else{
            // The night list alone sets the energy page count; day pages beyond it are never
            // shown.
            return nightTimeDataList.isEmpty()?1: (int) Math.ceil(nightTimeDataList.size()/30.0);
        }
    }

}
