package com.cm2.yunyin.framework.network;

/**
 * 服务器接口定义（相对服务器地址的路径，由 Request 拼接 SoftApplication 的 serverAddress）
 */
public class ServerInterfaceDefinition {

	// 获取所有省份
	public static final String GET_ALL_PROVINCE = "/ClassicalMusic/city/allProvince.home";
	// 获取所有城市
	public static final String GET_CITY_BY_PROVINCE_ID = "/ClassicalMusic/city/cityByProvinceId.home";
	// 获取所有区县
	public static final String GET_DISTRICT_BY_CITYID = "/ClassicalMusic/city/districtByCityid.home";
	// 老师认证界面一
	public static final String OPT_AUTH_STEP1 = "/ClassicalMusic/user/authStep1.home";
	// 老师认证界面二
	public static final String OPT_AUTH_STEP2 = "/ClassicalMusic/user/authStep2.home";
	// 老师认证界面三
	public static final String OPT_AUTH_STEP3 = "/ClassicalMusic/user/authStep3.home";
	// 获取活动评论列表
	public static final String OPT_ActiveCommentList = "/ClassicalMusic/moment/activeCommentList.home";
	// 动态详情
	public static final String OPT_ActiveInfo = "/ClassicalMusic/moment/activeInfo.home";
	// 图片URL集合
	public static final String OPT_AddExperience = "/ClassicalMusic/teacher/addExperience.home";
	// 第三方账号绑定手机
	public static final String OPT_BINDINGTHIRD = "/ClassicalMusic/user/bindingthird.home";
	// 备注
	public static final String OPT_BUY_COURSE = "/ClassicalMusic/order/buyCourse.home";
	// 绑定第三方信息
	public static final String OPT_Bind_Third = "/ClassicalMusic/user/bindThird.home";
	// 获取验证手机
	public static final String OPT_CHECKPHONE = "/ClassicalMusic/user/checkphone.home";
	// 音乐人验证验证
	public static final String OPT_CHECK_CODE = "/ClassicalMusic/user/checkCode.home";
	// 数据ID
	public static final String OPT_COMMENT_LIST = "/ClassicalMusic/moment/commentList.home";
	// 音乐人完善信息接口
	public static final String OPT_COMPLETE_MUSICIAN = "/ClassicalMusic/user/completeMusician.home";
	// 用户完善信息接口
	public static final String OPT_COMPLETE_USER = "/ClassicalMusic/user/completeUser.home";
	// 创建课程
	public static final String OPT_CREATE_COURSE = "/ClassicalMusic/course/createCourse.home";
	// 取消点赞
	public static final String OPT_CancelPraise = "/ClassicalMusic/moment/cancelPraise.home";
	// 取消关注
	public static final String OPT_CancleLike = "/ClassicalMusic/moment/cancleLike.home";
	// 检查设备更新
	public static final String OPT_CheckVersion = "/ClassicalMusic/version/checkVersion.home";
	// 评论类型
	public static final String OPT_Comment = "/ClassicalMusic/moment/comment.home";
	// 评论页数
	public static final String OPT_CommentList = "/ClassicalMusic/moment/commentlist.home";
	// 经历ID
	public static final String OPT_DelExperience = "/ClassicalMusic/teacher/delExperience.home";
	// 关注老师
	public static final String OPT_FAVORITE = "/ClassicalMusic/moment/favorite.home";
	// 注册或找回密码
	public static final String OPT_FORGETPWD = "/ClassicalMusic/user/forgetpwd.home";
	// 最后一条ID
	public static final String OPT_FeelingList = "/ClassicalMusic/order/feelingList.home";
	// 获取验证码
	public static final String OPT_GETCODE = "/ClassicalMusic/user/code.home";
	// 获取直播详情
	public static final String OPT_GET_LIVE_INFO = "/ClassicalMusic/moment/liveInfo.home";
	// 最后一条数据
	public static final String OPT_GET_MY_COURSE_LIST = "/ClassicalMusic/course/myCourseList.home";
	// 老师列表
	public static final String OPT_GET_VERSION = "/ClassicalMusic/version/getVersion.home";
	// 赠送花朵
	public static final String OPT_GIVE_FLOWER = "/ClassicalMusic/common/giveFlower.home";
	// 获取引导页列表
	public static final String OPT_GUIDE_LIST = "/ClassicalMusic/version/guideList.home";
	// 获取所有乐器标签
	public static final String OPT_GetMusicalTag = "/ClassicalMusic/moment/getMusicalTag.home";
	// 评论内容
	public static final String OPT_GotoCommentTeacher = "/ClassicalMusic/moment/gotoCommentTeacher.home";
	// 获取认证老师城市列表
	public static final String OPT_I_Auth_City_List_RequestUrl = "/ClassicalMusic/city/authCityList.home";
	// 首页列表
	public static final String OPT_I_Auth_city_Country_List_RequestUrl = "/ClassicalMusic/city/authCityCountryList.home";
	// 获取城市列表
	public static final String OPT_I_City_List_RequestUrl = "/ClassicalMusic/city/cityList.home";
	// 获取音乐城市列表
	public static final String OPT_I_Music_City_List_RequestUrl = "/ClassicalMusic/city/musicCityList.home";
	// 获取图形验证码
	public static final String OPT_ImgValidateCode = "/ClassicalMusic/user/imgValidateCode.home";
	// 发布动态
	public static final String OPT_IssueMood = "/ClassicalMusic/circle/issueMood.home";
	// 根据标识获取直播
	public static final String OPT_LIVE_INFO_BY_SGIN = "/ClassicalMusic/moment/liveInfoBySgin.home";
	// 请求登录接口
	public static final String OPT_LOGIN = "/ClassicalMusic/user/login.home";
	// 第三方判断入口
	public static final String OPT_LOGIN_THIRD = "/ClassicalMusic/user/loginThird.home";
	// 学习id
	public static final String OPT_LearnSign = "/ClassicalMusic/course/learnSign.home";
	// 关注
	public static final String OPT_Like = "/ClassicalMusic/moment/like.home";
	// 删除预约
	public static final String OPT_MOMENT_DELETE_LIVE_APPOINT = "/ClassicalMusic/moment/momentDeleteLiveAppoint.home";
	// 获取直播年份列表
	public static final String OPT_MOMENT_LIVEYEARS = "/ClassicalMusic/moment/momentLiveyears.home";
	// 获取申请直播数据
	public static final String OPT_MOMENT_LIVE_APPLY = "/ClassicalMusic/moment/momentLiveApply.home";
	// 预约直播
	public static final String OPT_MOMENT_LIVE_APPOINT = "/ClassicalMusic/moment/momentLiveAppoint.home";
	// 云印直播列表
	public static final String OPT_MOMENT_LIVE_LIST = "/ClassicalMusic/moment/momentLiveList.home";
	// 云印动态首页
	public static final String OPT_MOMENT_Url = "/ClassicalMusic/moment/moment.home";
	// 65添加关注
	public static final String OPT_M_ADDFOLLOR = "/ClassicalMusic/user/addfollor.home";
	// 64演奏会添加/取消赞
	public static final String OPT_M_AddConcertPraise = "/ClassicalMusic/moment/addConcertPraise.home";
	// 22关注者
	public static final String OPT_M_AttentionForce = "/ClassicalMusic/user/attentionForce.home";
	// 39添加评论
	public static final String OPT_M_CircleComment = "/ClassicalMusic/moment/circleComment.home";
	// 37乐圈点击删除
	public static final String OPT_M_CircleDeleteCircle = "/ClassicalMusic/circle/circleDeleteCircle.home";
	// 40删除评论
	public static final String OPT_M_CircleDeleteComment = "/ClassicalMusic/moment/circleDeleteComment.home";
	// 31乐圈列表
	public static final String OPT_M_CircleList = "/ClassicalMusic/circle/circleList.home";
	// 38点赞
	public static final String OPT_M_CirclePraise = "/ClassicalMusic/moment/circlePraise.home";
	// 35动态发表照片
	public static final String OPT_M_CircleSavePhotographs = "/ClassicalMusic/circle/circleSavePhotographs.home";
	// 34发表文字
	public static final String OPT_M_CircleSaveShare = "/ClassicalMusic/circle/circleSaveShare.home";
	// 36动态发表录音
	public static final String OPT_M_CircleSaveSoundRecording = "/ClassicalMusic/circle/circleSaveSoundRecording.home";
	// 发送视频动态
	public static final String OPT_M_CircleSaveVideoRecording = "/ClassicalMusic/circle/circleSaveVideoRecording.home";
	// 17乐曲列表
	public static final String OPT_M_ClassicalMusic = "/ClassicalMusic/moment/classicalMusic.home";
	// 45演奏会前往预约
	public static final String OPT_M_ConcertAppointment = "/ClassicalMusic/moment/concertAppointment.home";
	// 78演奏会前往预约取消
	public static final String OPT_M_ConcertAppointmentDelete = "/ClassicalMusic/moment/concertAppointmentDelete.home";
	// 54评论
	public static final String OPT_M_ConcertComment = "/ClassicalMusic/moment/concertComment.home";
	// 26演奏会详情
	public static final String OPT_M_ConcertDetail = "/ClassicalMusic/moment/concertDetail.home";
	// 30演奏会看个人中心详情
	public static final String OPT_M_ConcertDtlTuiJie = "/ClassicalMusic/moment/concertDtlTuiJie.home";
	// 53鲜花添加取消
	public static final String OPT_M_ConcertFlowerClick = "/ClassicalMusic/moment/concertFlowerClick.home";
	// 29根据userId获得用户姓名
	public static final String OPT_M_ConcertGetUserName = "/ClassicalMusic/moment/concertGetUserName.home";
	// 25演奏会列表
	public static final String OPT_M_ConcertList = "/ClassicalMusic/moment/concertList.home";
	// 28提交推介人提示
	public static final String OPT_M_ConcertPersonTuiJieSubmit = "/ClassicalMusic/moment/concertPersonTuiJieSubmit.home";
	// 55删除演奏会评论
	public static final String OPT_M_DeleteConcertComment = "/ClassicalMusic/moment/deleteConcertComment.home";
	// 58修改头像
	public static final String OPT_M_EditAvatar = "/ClassicalMusic/user/editAvatar.home";
	// 59修改背景
	public static final String OPT_M_EditAvatar_BG = "/ClassicalMusic/user/editAvatarBg.home";
	// 80意见反馈
	public static final String OPT_M_GETAddFeedBack = "/ClassicalMusic/user/addFeedBack.home";
	// 80课里面的详细
	public static final String OPT_M_GETLessonDetail = "/ClassicalMusic/course/lessonDetail.home";
	// 51通过id读取消息
	public static final String OPT_M_GETMessageRead = "/ClassicalMusic/circle/messageRead.home";
	// 64我的钱包订单明细
	public static final String OPT_M_GETMineOrder = "/ClassicalMusic/order/mineOrder.home";
	// 79获得热门的搜索词语
	public static final String OPT_M_GETSearchWords = "/ClassicalMusic/common/searchWords.home";
	// 67老师Show me列表
	public static final String OPT_M_GETShoeMeList = "/ClassicalMusic/circle/shoeMeList.home";
	// 69获取学生端主页
	public static final String OPT_M_GETStudentIndex = "/ClassicalMusic/course/studentIndex.home";
	// 70获取历史记录
	public static final String OPT_M_GETStudyHistory = "/ClassicalMusic/course/studyHistory.home";
	// 74老师和学生的结束课程
	public static final String OPT_M_GETStudyingEndLesson = "/ClassicalMusic/course/studyingEndLesson.home";
	// 77获取续费提示
	public static final String OPT_M_GETStudyingPromptRenewal = "/ClassicalMusic/course/studyingPromptRenewal.home";
	// 72签到
	public static final String OPT_M_GETStudyingSigned = "/ClassicalMusic/course/studyingSigned.home";
	// 73补签
	public static final String OPT_M_GETStudyingSignedLater = "/ClassicalMusic/course/studyingSignedLater.home";
	// 72获取正在学习学生的详情记录
	public static final String OPT_M_GETStudyingStudentRecord = "/ClassicalMusic/course/studyingStudentRecord.home";
	// 76老师的被关注
	public static final String OPT_M_GETTeacherAttentionMe = "/ClassicalMusic/user/teacherAttentionMe.home";
	// 64获取老师信息
	public static final String OPT_M_GETTeacherInfo = "/ClassicalMusic/teacher/teacherInfo.home";
	// 75关注老师
	public static final String OPT_M_GETTeacherMeAttention = "/ClassicalMusic/user/teacherMeAttention.home";
	// 68老师Show me的删除
	public static final String OPT_M_GoToShoeMeDelete = "/ClassicalMusic/circle/goToShoeMeDelete.home";
	// 67老师Show me的点赞
	public static final String OPT_M_GoToShoeMeZan = "/ClassicalMusic/circle/goToShoeMeZan.home";
	// 41发表课程
	public static final String OPT_M_LessonAdd = "/ClassicalMusic/course/lessonAdd.home";
	// 41删除课程
	public static final String OPT_M_LessonDelete = "/ClassicalMusic/course/lessonDelete.home";
	// 41编辑课程
	public static final String OPT_M_LessonEdit = "/ClassicalMusic/course/lessonEdit.home";
	// 41加载学练课程
	public static final String OPT_M_LessonIndex = "/ClassicalMusic/course/lessonIndex.home";
	// 41我发表的课程
	public static final String OPT_M_LessonList = "/ClassicalMusic/course/lessonList.home";
	// 41课程类型
	public static final String OPT_M_LessonType = "/ClassicalMusic/course/lessonType.home";
	// 直播介绍
	public static final String OPT_M_Live_Detail = "/ClassicalMusic/moment/liveDetail.home";
	// 50获得我的消息
	public static final String OPT_M_MessageList = "/ClassicalMusic/circle/messageList.home";
	// 17搜索列表
	public static final String OPT_M_MusicSearch = "/ClassicalMusic/moment/musicSearch.home";
	// 音乐人列表
	public static final String OPT_M_MusicianList = "/ClassicalMusic/moment/musicianList.home";
	// 23通讯录返回结果集
	public static final String OPT_M_NumberMatching = "/ClassicalMusic/common/numberMatching.home";
	// 保存简历json
	public static final String OPT_M_Personal_Send = "/ClassicalMusic/circle/personalSend.home";
	// 获取推荐老师列表
	public static final String OPT_M_RecommendTeacher = "/ClassicalMusic/teacher/recommendTeacher.home";
	// 17招聘列表
	public static final String OPT_M_RecruitList = "/ClassicalMusic/circle/recruitList.home";
	// 44学习状态，待续课和历史记录
	public static final String OPT_M_StudentDing_And_HistoryStudy = "/ClassicalMusic/course/studentDingAndHistoryStudy.home";
	// 42学生心中想学的老师
	public static final String OPT_M_StudentWantStudy = "/ClassicalMusic/course/studentWantStudy.home";
	// 43老师接受学生
	public static final String OPT_M_StudyAccess = "/ClassicalMusic/course/studyAccess.home";
	// 42老师拒绝学生
	public static final String OPT_M_StudyRefuse = "/ClassicalMusic/course/studyRefuse.home";
	// 老师基本资料
	public static final String OPT_M_TeacherBase = "/ClassicalMusic/teacher/teacherBase.home";
	// 77保存老师编辑资料
	public static final String OPT_M_TeacherBaseInfoSave = "/ClassicalMusic/teacher/teacherBaseInfoSave.home";
	// 老师列表
	public static final String OPT_M_TeacherList = "/ClassicalMusic/teacher/teacherList.home";
	// 60获取老师我的钱包Request
	public static final String OPT_M_TeacherMyWallet = "/ClassicalMusic/order/teacherMyWallet.home";
	// 61老师获取验证码
	public static final String OPT_M_TeacherWalletGetCaptcha = "/ClassicalMusic/order/teacherWalletGetCaptcha.home";
	// 61老师提现
	public static final String OPT_M_TeacherWithdraw = "/ClassicalMusic/order/teacherWithdraw.home";
	// 字符串型id列表
	public static final String OPT_M_UpdateMessageStatus = "/ClassicalMusic/circle/updateMessageStatus.home";
	// 33个人乐圈动态详情
	public static final String OPT_M_UserCircleDetail = "/ClassicalMusic/circle/userCircleDetail.home";
	// 32个人乐圈
	public static final String OPT_M_UserCircleList = "/ClassicalMusic/circle/userCircleList.home";
	// 79获取老师基本资料
	public static final String OPT_M__GETTeacherBaseInfo = "/ClassicalMusic/teacher/teacherBaseInfo.home";
	// 68演奏会乐曲选择搜索
	public static final String OPT_M_eGETConcertMusicSearchList = "/ClassicalMusic/moment/eGETConcertMusicSearchList.home";
	// 57时间段查询演奏会评论
	public static final String OPT_M_getCncertCommentRealTime = "/ClassicalMusic/moment/cncertCommentRealTime.home";
	// 56获得演奏会评论的列表
	public static final String OPT_M_getCommentList = "/ClassicalMusic/moment/m_getcommentlist.home";
	// 18乐曲详情
	public static final String OPT_M_getMmusicDetail = "/ClassicalMusic/common/mmusicDetail.home";
	// @param fileName pdf名称
	public static final String OPT_M_getPdfFileIMg = "/ClassicalMusic/common/pdfFileIMg.home";
	// 环信用户名
	public static final String OPT_M_huanxinUser = "/ClassicalMusic/user/huanxinUser.home";
	// 为动态点赞
	public static final String OPT_MoodPraises = "/ClassicalMusic/moment/moodPraises.home";
	// 设置位置;
	public static final String OPT_Musican_setLocation = "/ClassicalMusic/user/musicanSetLocation.home";
	// 获取音乐人详细信息
	public static final String OPT_MusicianDetail = "/ClassicalMusic/moment/musicianDetail.home";
	// 每页条数
	public static final String OPT_NoticeMessageList = "/ClassicalMusic/circle/noticeMessageList.home";
	// 是否下架
	public static final String OPT_OFFLINE_COURSE = "/ClassicalMusic/course/offlineCourse.home";
	// 老师认证第三步原始数据
	public static final String OPT_ORDER_COMMIT = "/ClassicalMusic/order/orderCommit.home";
	// 老师认证第三步原始数据
	public static final String OPT_ORDER_PREPARE = "/ClassicalMusic/order/orderPrepare.home";
	// 老师认证第三步原始数据
	public static final String OPT_ORDER_SIGN = "/ClassicalMusic/order/orderSign.home";
	// 老师认证第三步原始数据
	public static final String OPT_ORDER_weixinpay = "/ClassicalMusic/order/orderWeixinpay.home";
	// 点赞
	public static final String OPT_Praise = "/ClassicalMusic/moment/praise.home";
	// 老师ID
	public static final String OPT_PriceInterval = "/ClassicalMusic/common/priceInterval.home";
	// 注册或找回密码
	public static final String OPT_REGIST = "/ClassicalMusic/user/regist.home";
	// 获取退款订单
	public static final String OPT_RETURN_MONEY = "/ClassicalMusic/order/returnMoney.home";
	// 举报
	public static final String OPT_ReportContent = "/ClassicalMusic/user/reportContent.home";
	// 申请退款
	public static final String OPT_S_ApplyRefund_Url = "/ClassicalMusic/order/applyRefund.home";
	// 确认
	public static final String OPT_S_ConfirmRefund_Url = "/ClassicalMusic/order/confirmRefund.home";
	// 获取课程订单详情
	public static final String OPT_S_GETClassOrderInfo = "/ClassicalMusic/order/classOrderInfo.home";
	// 获取课程订单
	public static final String OPT_S_GETClassOrderList = "/ClassicalMusic/order/classOrderList.home";
	// 确认地区老师人数
	public static final String OPT_S_GETTeacherNumByCity = "/ClassicalMusic/city/teacherNumByCity.home";
	// 获取附近老师数量
	public static final String OPT_S_GETTeacherNumUrl = "/ClassicalMusic/teacher/teacherNumUrl.home";
	// 原因；
	public static final String OPT_S_GETTeactherAcceptanceRejection = "/ClassicalMusic/teacher/teactherAcceptanceRejection.home";
	// 我的课程老师关停
	public static final String OPT_S_GETTeactherClose = "/ClassicalMusic/teacher/teactherClose.home";
	// 课程订单
	public static final String OPT_S_GETTeactherOrderInfo = "/ClassicalMusic/order/teactherOrderInfo.home";
	// 会员列表
	public static final String OPT_S_GETVipList = "/ClassicalMusic/order/vipList.home";
	// 获取会员订单详情
	public static final String OPT_S_GETVipOrder = "/ClassicalMusic/order/vipOrder.home";
	// 获取会员订单列表
	public static final String OPT_S_GETVipOrderList = "/ClassicalMusic/order/vipOrderList.home";
	// 获课程详情
	public static final String OPT_S_GetCourseInfo_Url = "/ClassicalMusic/course/getCourseInfo.home";
	// 获取特色介绍
	public static final String OPT_S_GetFeaturesDoc_Url = "/ClassicalMusic/common/getFeaturesDoc.home";
	// 获取未读消息数
	public static final String OPT_S_GetMessageCountCount = "/ClassicalMusic/circle/getMessageCountCount.home";
	// 获取附近城市列表
	public static final String OPT_S_GetNearCityUrl = "/ClassicalMusic/city/getNearCityUrl.home";
	// 获取音乐人列表
	public static final String OPT_S_Musician_List_Url = "/ClassicalMusic/moment/s_musician_list_url.home";
	// 获取详情
	public static final String OPT_S_RefundStudentInfo_Url = "/ClassicalMusic/order/refundStudentInfo.home";
	// 获取老师退款信息
	public static final String OPT_S_RefundTeacherInfo_Url = "/ClassicalMusic/order/refundTeacherInfo.home";
	// 撤销申请
	public static final String OPT_S_RevokeApplyRefund_Url = "/ClassicalMusic/order/revokeApplyRefund.home";
	// 教师退课记录
	public static final String OPT_S_TEACHERREFUNDRECORDList = "/ClassicalMusic/order/tEACHERREFUNDRECORDList.home";
	// 用户ID
	public static final String OPT_StudentHomePage = "/ClassicalMusic/user/studentHomePage.home";
	// 获取音乐进阶之我的老师的列表
	public static final String OPT_StudentTeacherList = "/ClassicalMusic/teacher/studentTeacherList.home";
	// 获取课程分类列表
	public static final String OPT_TEACHER_CLASSIFY = "/ClassicalMusic/teacher/teacherClassify.home";
	// 老师关闭学生的课程
	public static final String OPT_TEACHER_CLOSE_COURSE_OF_STU = "/ClassicalMusic/teacher/teacherCloseCourseOfStu.home";
	// 获取老师详情
	public static final String OPT_TEACHER_DETAIL = "/ClassicalMusic/teacher/teacherDetail.home";
	// 内容
	public static final String OPT_TEACHER_GUIDE_LEARN = "/ClassicalMusic/teacher/teacherGuideLearn.home";
	// 教师个人信息
	public static final String OPT_TEACHER_INFO = "/ClassicalMusic/teacher/teacher_info.home";
	// 获取老师列表
	public static final String OPT_TEACHER_LIST = "/ClassicalMusic/teacher/teacher_list.home";
	// 0上课；1下课；
	public static final String OPT_TEACHER_TO_SIGN = "/ClassicalMusic/teacher/teacherToSign.home";
	// 购买试听课程校验
	public static final String OPT_TEST_BUY_CHECK = "/ClassicalMusic/order/testBuyCheck.home";
	// 获取老师列表轮播图
	public static final String OPT_T_Banner_List = "/ClassicalMusic/common/bannerList.home";
	// 专业列表
	public static final String OPT_T_GetMajorList_URL = "/ClassicalMusic/common/getMajorList.home";
	// 获取学校列表
	public static final String OPT_T_GetSchoolList_URL = "/ClassicalMusic/common/getSchoolList.home";
	// 获取某学生已毕业的所在课程
	public static final String OPT_T_LEARNED_LIST_OF_STU = "/ClassicalMusic/course/learnedListOfStu.home";
	// 学习筛选条件
	public static final String OPT_T_LEARN_LIST = "/ClassicalMusic/course/learnList.home";
	// 提交认证
	public static final String OPT_T_Upload_Auth = "/ClassicalMusic/user/uploadAuth.home";
	// 老师首页浏览数+1
	public static final String OPT_TeacherAddViewCount = "/ClassicalMusic/teacher/teacherAddViewCount.home";
	// 每页个数
	public static final String OPT_TeacherCourse = "/ClassicalMusic/teacher/teacherCourse.home";
	// 老师首页
	public static final String OPT_TeacherDetail = "/ClassicalMusic/teacher/teacherdetail.home";
	// 老师评价列表
	public static final String OPT_TeacherEvaluation = "/ClassicalMusic/teacher/teacherEvaluation.home";
	// 每页个数
	public static final String OPT_TeacherExperience = "/ClassicalMusic/teacher/teacherExperience.home";
	// 老师所教学生
	public static final String OPT_TeacherStudentsList = "/ClassicalMusic/teacher/teacherStudentsList.home";
	// 老师所在云印的丰富经历列表
	public static final String OPT_TeacherYunYinExperience = "/ClassicalMusic/teacher/teacherYunYinExperience.home";
	// 第三方登录
	public static final String OPT_ThirdLogin = "/ClassicalMusic/user/thirdLogin.home";
	// Token免密登录
	public static final String OPT_TokenLogin = "/ClassicalMusic/user/tokenLogin.home";
	// 首页请求接口
	public static final String OPT_UER_HOME = "/ClassicalMusic/user/uerHome.home";
	// 是否下架
	public static final String OPT_UPDATE_COURSE_TIME = "/ClassicalMusic/course/updateCourseTime.home";
	// 获取当前用户信息
	public static final String OPT_USER_LIST = "/ClassicalMusic/user/userList.home";
	// 我的粉丝
	public static final String OPT_USER_MY_FANS = "/ClassicalMusic/user/userMyFans.home";
	// 我的关注
	public static final String OPT_USER_MY_FOLLOW = "/ClassicalMusic/user/userMyFollow.home";
	// 关注或取消关注
	public static final String OPT_U_Add_Follow = "/ClassicalMusic/user/addFollow.home";
	// 文章活动列表
	public static final String OPT_U_Article_Act_List = "/ClassicalMusic/circle/articleActList.home";
	// 31乐圈列表
	public static final String OPT_U_CircleList = "/ClassicalMusic/circle/u_circlelist.home";
	// 清除消息
	public static final String OPT_U_Clear_Msg = "/ClassicalMusic/circle/clearMsg.home";
	// 删除搜索关键字
	public static final String OPT_U_Delete_Search = "/ClassicalMusic/common/deleteSearch.home";
	// 学习找老师:
	public static final String OPT_U_Find_Eva = "/ClassicalMusic/course/findEva.home";
	// 领距新音
	public static final String OPT_U_Find_Fresh = "/ClassicalMusic/common/findFresh.home";
	// 关注面板
	public static final String OPT_U_Follow_List = "/ClassicalMusic/user/followList.home";
	// 获取老师所有间隔时间
	public static final String OPT_U_GetTeacherInterval = "/ClassicalMusic/teacher/getTeacherInterval.home";
	// 获取老师标签
	public static final String OPT_U_GetTeacherTag = "/ClassicalMusic/teacher/getTeacherTag.home";
	// 搜索热门老师列表
	public static final String OPT_U_Hot_Teacher = "/ClassicalMusic/teacher/hotTeacher.home";
	// 请求留言
	public static final String OPT_U_Mine_Feedback = "/ClassicalMusic/user/mineFeedback.home";
	// 个人中心:
	public static final String OPT_U_Mine_Userinfo = "/ClassicalMusic/user/mineUserinfo.home";
	// 消息盒子:
	public static final String OPT_U_Msg_List = "/ClassicalMusic/circle/msgList.home";
	// 我的课时
	public static final String OPT_U_My_Fee = "/ClassicalMusic/order/myFee.home";
	// 我的学习列表
	public static final String OPT_U_My_Lesson = "/ClassicalMusic/course/myLesson.home";
	// 学习详情
	public static final String OPT_U_My_Lesson_Detail = "/ClassicalMusic/course/myLessonDetail.home";
	// 购买课程
	public static final String OPT_U_My_Lesson_Detail_Right = "/ClassicalMusic/course/myLessonDetailRight.home";
	// 学习中 点结束
	public static final String OPT_U_My_Lesson_Do_End = "/ClassicalMusic/course/myLessonDoEnd.home";
	// 评价列表
	public static final String OPT_U_My_Lesson_Eva_Submit_History = "/ClassicalMusic/course/myLessonEvaSubmitHistory.home";
	// 评价列表
	public static final String OPT_U_My_Lesson_Eva_Submit_Single = "/ClassicalMusic/course/myLessonEvaSubmitSingle.home";
	// 评价列表
	public static final String OPT_U_My_Lesson_Eva_Type = "/ClassicalMusic/course/myLessonEvaType.home";
	// 试听签到确定
	public static final String OPT_U_My_Lesson_Sign_Confirm = "/ClassicalMusic/course/myLessonSignConfirm.home";
	// 试听签到拒绝
	public static final String OPT_U_My_Lesson_Sign_Refuse = "/ClassicalMusic/course/myLessonSignRefuse.home";
	// 我的老师:
	public static final String OPT_U_My_Teacher = "/ClassicalMusic/teacher/myTeacher.home";
	// 搜索类型
	public static final String OPT_U_SEARCH_HISTORY = "/ClassicalMusic/common/searchHistory.home";
	// 搜索老师
	public static final String OPT_U_Search_Teacher = "/ClassicalMusic/teacher/searchTeacher.home";
	// 修改头像
	public static final String OPT_U_editAvatar = "/ClassicalMusic/user/u_editavatar.home";
	// 个人中心,修改昵称
	public static final String OPT_U_updateUs = "/ClassicalMusic/user/updateUs.home";
	// 个人中心,修改个人资料
	public static final String OPT_U_updateUserStudent = "/ClassicalMusic/user/updateUserStudent.home";
	// 更新个人描述
	public static final String OPT_UpdateDescribe = "/ClassicalMusic/teacher/updateDescribe.home";
	// 更新用户基本信息
	public static final String OPT_UpdateStudentUserInfo = "/ClassicalMusic/user/updateStudentUserInfo.home";
	// 完成最后一步完善用户资料
	public static final String OPT_UpdateTeacherUserInfo = "/ClassicalMusic/user/updateTeacherUserInfo.home";
	// 修改手机号
	public static final String OPT_UpdateUserPhone = "/ClassicalMusic/user/updateUserPhone.home";
	// 去举报
	public static final String OPT_UserTipOffs = "/ClassicalMusic/user/userTipOffs.home";
	// 请求更新查询
	public static final String OPT_VERSION = "/ClassicalMusic/version/version.home";
	// 提现人姓名
	public static final String OPT_Withdrawal = "/ClassicalMusic/order/withdrawal.home";
	// 最后一个条目的id
	public static final String OPT_WithdrawalsList = "/ClassicalMusic/order/withdrawalsList.home";
	// 老师列表
	public static final String OPT_YUNYINTRENDLIST = "/ClassicalMusic/common/yunyintrendlist.home";
	// 老师认证界面三
	public static final String OPT_beMusicianNew = "/ClassicalMusic/user/beMusicianNew.home";
	// 老师认证第三步原始数据
	public static final String OPT_beMusicianNewEdit = "/ClassicalMusic/user/beMusicianNewEdit.home";
	// 老师认证界面三
	public static final String OPT_beMusicianNewForAdd = "/ClassicalMusic/user/beMusicianNewForAdd.home";
	// 老师认证界面四
	public static final String OPT_beMusicianNewForAuth = "/ClassicalMusic/user/beMusicianNewForAuth.home";
	// 发布个人奖项
	public static final String OPT_beMusicianNewForSubmit = "/ClassicalMusic/user/beMusicianNewForSubmit.home";
	// 查询老师审核状态
	public static final String OPT_checkTeacherEducationStatus = "/ClassicalMusic/user/checkTeacherEducationStatus.home";
	// 获取音乐进阶之学习列表
	public static final String OPT_courseList = "/ClassicalMusic/course/courseList.home";
	// 获取消息提示点数据
	public static final String OPT_getDotData_MessageRevealing = "/ClassicalMusic/circle/dotDataMessageRevealing.home";
	// 判断是否是老师
	public static final String OPT_isTeacher = "/ClassicalMusic/user/isTeacher.home";
	// 第三方授权登录 之后:刷新数据;
	public static final String OPT_updateLoginData = "/ClassicalMusic/user/updateLoginData.home";
	// 获取版本号
	public static final String OPT_version = "/ClassicalMusic/version/versionByType.home";
	// 通过关键字搜索用户
	public static final String USER_SEARCH_BY_NAME = "/ClassicalMusic/user/userSearchByName.home";
	// 获取上次所选城市列表
	public static final String getOPT_S_GETLastCityList_Url = "/ClassicalMusic/city/lastCityList.home";
	// 获取活动列表
	public static final String getOPT_S_Musician_active_Url = "/ClassicalMusic/moment/musicianActive.home";
}
