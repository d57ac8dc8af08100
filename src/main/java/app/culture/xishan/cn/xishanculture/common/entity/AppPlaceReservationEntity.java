package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

/**
 * 可预约场馆列表
 */
public class AppPlaceReservationEntity {
    private List<NodesBean> nodes;

    public List<NodesBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<NodesBean> nodes) {
        this.nodes = nodes;
    }

    public static class NodesBean {
        private String nid;
        private String title;
        private String field_space_location;
        private String field_space_open_time;
        private FieldSpaceCoverBean field_space_cover;

        public String getNid() {
            return nid;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getField_space_location() {
            return field_space_location;
        }

        public void setField_space_location(String field_space_location) {
            this.field_space_location = field_space_location;
        }

        public String getField_space_open_time() {
            return field_space_open_time;
        }

        public void setField_space_open_time(String field_space_open_time) {
            this.field_space_open_time = field_space_open_time;
        }

        public FieldSpaceCoverBean getField_space_cover() {
            return field_space_cover;
        }

        public void setField_space_cover(FieldSpaceCoverBean field_space_cover) {
            this.field_space_cover = field_space_cover;
        }

        public static class FieldSpaceCoverBean {
            private String src;

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }
        }
    }
}
