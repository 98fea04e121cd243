package com.calbevel.patient.net.data;

public class GetRecommendArticleData$RecommendArticleItemData {

        public String id;
        public String uid;//推荐医生id
        public String author;//作者
        public long time;//发表时间
        public String title;//文章标题
        public String cover;//文章封面图片
        public String url;//文章URL
        public String brief;//推荐语
        public String author_head;

        /**
         * is_follow is an int flag and reads 0 when the reply omits it.
         */
        public int is_follow;// 是否关注

    }
