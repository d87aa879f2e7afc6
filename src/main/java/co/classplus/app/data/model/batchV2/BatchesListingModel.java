package co.classplus.app.data.model.batchV2;

import co.classplus.app.data.model.base.StudentBaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BatchesListingModel {
    @SerializedName("data")
    private TotalBatchesNew data;

    public BatchesListingModel() {
    }

    public TotalBatchesNew getData() {
        return data;
    }

    public static class TotalBatchesNew {
        private Integer totalBatchesCount;
        private ArrayList<BatchNew> batchList;

        public TotalBatchesNew() {
        }

        public Integer getTotalBatchesCount() {
            return totalBatchesCount;
        }

        public ArrayList<BatchNew> getBatchList() {
            return batchList;
        }
    }

    public static class BatchNew {
        private int batchId;
        private String batchCode;
        private String name;
        private String labelDesc;
        private String createdAt;
        private ArrayList<StudentBaseModel> students;
        private int currentStudentsCount;
        private Integer requestedStudentsCount;

        public BatchNew() {
        }

        public int getBatchId() {
            return batchId;
        }

        public String getBatchCode() {
            return batchCode;
        }

        public String getName() {
            return name;
        }

        public String getLabelDesc() {
            return labelDesc;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public ArrayList<StudentBaseModel> getStudents() {
            return students;
        }

        public int getCurrentStudentsCount() {
            return currentStudentsCount;
        }

        public Integer getRequestedStudentsCount() {
            return requestedStudentsCount;
        }
    }
}
