package app.culture.xishan.cn.xishanculture.common.entity;

/**
 * 可预约场馆列表，与场馆列表同形
 */
public class AppPlaceReservationEntity extends AppPlaceEntity {
}
