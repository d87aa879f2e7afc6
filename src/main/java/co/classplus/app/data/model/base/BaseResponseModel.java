package co.classplus.app.data.model.base;

public class BaseResponseModel {
    private String message;

    public BaseResponseModel() {
    }

    public String getMessage() {
        return message;
    }
}
