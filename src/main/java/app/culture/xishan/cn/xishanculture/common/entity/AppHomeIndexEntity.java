package app.culture.xishan.cn.xishanculture.common.entity;

import java.util.List;

/**
 * 首页
 */
public class AppHomeIndexEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private List<FocusBean> focus;
        private List<HeadlineBean> headline;
        private EventsBean events;
        private EventsReviewBean events_review;
        private SpaceBean space;

        public List<FocusBean> getFocus() {
            return focus;
        }

        public void setFocus(List<FocusBean> focus) {
            this.focus = focus;
        }

        public List<HeadlineBean> getHeadline() {
            return headline;
        }

        public void setHeadline(List<HeadlineBean> headline) {
            this.headline = headline;
        }

        public EventsBean getEvents() {
            return events;
        }

        public void setEvents(EventsBean events) {
            this.events = events;
        }

        public EventsReviewBean getEvents_review() {
            return events_review;
        }

        public void setEvents_review(EventsReviewBean events_review) {
            this.events_review = events_review;
        }

        public SpaceBean getSpace() {
            return space;
        }

        public void setSpace(SpaceBean space) {
            this.space = space;
        }

        public static class FocusBean {
            private String nid;
            private String title;
            private String type;
            private String image;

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

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }

        public static class HeadlineBean {
            private String nid;
            private String title;
            private String type;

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

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        public static class EventsBean {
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
                private String field_event_date;
                private String field_event_location;
                private String field_event_type;
                private String field_event_limit;
                private String field_event_status;
                private String field_event_ownership;
                private FieldEventCoverBean field_event_cover;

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

                public String getField_event_date() {
                    return field_event_date;
                }

                public void setField_event_date(String field_event_date) {
                    this.field_event_date = field_event_date;
                }

                public String getField_event_location() {
                    return field_event_location;
                }

                public void setField_event_location(String field_event_location) {
                    this.field_event_location = field_event_location;
                }

                public String getField_event_type() {
                    return field_event_type;
                }

                public void setField_event_type(String field_event_type) {
                    this.field_event_type = field_event_type;
                }

                public String getField_event_limit() {
                    return field_event_limit;
                }

                public void setField_event_limit(String field_event_limit) {
                    this.field_event_limit = field_event_limit;
                }

                public String getField_event_status() {
                    return field_event_status;
                }

                public void setField_event_status(String field_event_status) {
                    this.field_event_status = field_event_status;
                }

                public String getField_event_ownership() {
                    return field_event_ownership;
                }

                public void setField_event_ownership(String field_event_ownership) {
                    this.field_event_ownership = field_event_ownership;
                }

                public FieldEventCoverBean getField_event_cover() {
                    return field_event_cover;
                }

                public void setField_event_cover(FieldEventCoverBean field_event_cover) {
                    this.field_event_cover = field_event_cover;
                }

                public static class FieldEventCoverBean {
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

        public static class EventsReviewBean {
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
                private FieldReviewImagesBean field_review_images;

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

                public FieldReviewImagesBean getField_review_images() {
                    return field_review_images;
                }

                public void setField_review_images(FieldReviewImagesBean field_review_images) {
                    this.field_review_images = field_review_images;
                }

                public static class FieldReviewImagesBean {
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

        public static class SpaceBean {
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
    }
}
