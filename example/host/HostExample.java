/*
 * Runs one bank job from the command line against the plug-in, the way the host would. main reads
 * the settings, and setUp uses them to fill the request context, the property store and the key
 * stores. run then picks the service for the job through service, which scans the metadata's
 * service classes. Every job except meta reads its request from a JSON file, and run builds the
 * account from that request's accNo. Payments go through pay, which routes them with IPretreat
 * before paying. run then syncs the payment with the pay class's default query class.
 */
package host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import kd.ebg.aqap.banks.cmb.hk.services.CmbHKMetaDataImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.CertRepository;
import kd.ebg.aqap.common.model.repository.UserCertRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.service.properties.ObjectPropertyService;
import kd.ebg.egf.common.model.bank.BankAcnt;

/**
 * Does the host platform's part and no more: sets up the bank login from a settings file
 * (example/settings.properties), loads the plug-in's metadata and runs one job with the request in
 * example/JOB.json (or the file given after the job).
 *
 * <p>Jobs: meta, balance, todaydetail, hisdetail, pay, query.
 */
public class HostExample {

    public static void main(String[] args) throws Exception {
        CmbHKMetaDataImpl meta = setUp(settings());
        String job = args[0];
        // The request file is args[1] when given, otherwise example/<job>.json; for example, job
        // balance reads example/balance.json. meta needs no file and gets an empty object, so the
        // account built in run has a null accNo.
        JSONObject request = "meta".equals(job) ? new JSONObject() : JSON.parseObject(read(args.length > 1 ? args[1] : "example/" + job + ".json"));
        try {
            run(meta, job, request);
        } catch (EBServiceException e) {
            System.out.println(e.getMessage());
            System.exit(1);
        }
    }

    /**
     * The example's settings file, example/settings.properties.
     */
    public static Properties settings() throws IOException {
        Properties settings = new Properties();
        // The path is relative to the working directory. Reading through a UTF-8 Reader keeps
        // non-ASCII values, which Properties.load on a byte stream would read as ISO-8859-1.
        try (Reader reader = Files.newBufferedReader(Paths.get("example/settings.properties"), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        return settings;
    }

    /**
     * Loads the plug-in's metadata and fills the request context, the property store and the key
     * stores from the settings: bankLoginID, customID, bank.KEY (bank parameters), property.KEY
     * (bank-wide) or property.KEY@ACCOUNT, and key.CONFIG_ID (a key file's path).
     */
    public static CmbHKMetaDataImpl setUp(Properties settings) throws IOException {
        CmbHKMetaDataImpl meta = new CmbHKMetaDataImpl();
        // Both init calls run before the getters below read the version ID and charset.
        meta.baseConfigInit();
        meta.metaDataInit();
        EBContext context = EBContext.getContext();
        String bankLoginID = settings.getProperty("bankLoginID");
        String customID = settings.getProperty("customID");
        context.setBankLoginID(bankLoginID);
        context.setCustomID(customID);
        context.setBankVersionID(meta.getBankVersionID());
        context.setCharset(meta.getCharSet());
        // Clearing the map drops bank parameters left by an earlier setUp in the same context, as
        // when the test fixture sets up again per test. The property store and key stores are not
        // cleared here.
        context.getBankParameters().clear();
        ObjectPropertyService properties = SpringContextUtil.getBean(ObjectPropertyService.class);
        for (String name : settings.stringPropertyNames()) {
            String value = settings.getProperty(name);
            // The key is the text after the first dot, so bank.port gives port. A name with no
            // dot, such as bankLoginID, gives the whole name and matches none of the prefixes
            // below, so it is skipped.
            String key = name.substring(name.indexOf('.') + 1);
            if (name.startsWith("bank.")) {
                context.getBankParameters().put(key, value);
            } else if (name.startsWith("property.") && key.contains("@")) {
                properties.saveAcntProperties(key.substring(0, key.indexOf('@')), value, key.substring(key.indexOf('@') + 1));
            } else if (name.startsWith("property.")) {
                properties.saveBankProperties(key, value);
            } else if (name.startsWith("key.")) {
                // The platform keeps an uploaded key file as Base64.
                CertInfo cert = new CertInfo(key, customID, Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(value))));
                // Only the config ID plateForm_public_certInfo is stored bank-wide under the
                // version ID. Every other key file is stored for this login and custom ID.
                if ("plateForm_public_certInfo".equals(key)) {
                    SpringContextUtil.getBean(CertRepository.class).save(meta.getBankVersionID(), key, cert);
                } else {
                    SpringContextUtil.getBean(UserCertRepository.class).save(key, bankLoginID, customID, cert);
                }
            }
        }
        return meta;
    }

    /**
     * The plug-in's service of that type, found among the metadata's service classes.
     */
    public static <T extends IBankService> T service(CmbHKMetaDataImpl meta, Class<T> type) throws ReflectiveOperationException {
        // The first class in the metadata's order that implements the type wins. Each call makes a
        // new instance through the no-argument constructor.
        for (Class<? extends IBankService> implClass : meta.getBizImplClasses()) {
            if (type.isAssignableFrom(implClass)) {
                return type.cast(implClass.newInstance());
            }
        }
        throw new IllegalArgumentException("no service " + type.getSimpleName());
    }

    /**
     * Pays the request's payment as the host does: sets its submit time where it is empty, routes it
     * through the plug-in's IPretreat and pays it with the payment class the route names, which it
     * gives back.
     */
    public static IPay pay(CmbHKMetaDataImpl meta, BankPayRequest request) throws ReflectiveOperationException {
        // Only the first payment is stamped and routed, but the whole request goes to doBiz. An
        // empty list throws IndexOutOfBoundsException here.
        PaymentInfo payment = request.getPaymentInfos().get(0);
        // A submit time given in the request file is kept.
        if (payment.getSubmitSuccessTime() == null) {
            payment.setSubmitSuccessTime(LocalDateTime.now());
        }
        // appendData must run before the next line, because the class name read there is the route
        // it sets on the payment.
        service(meta, IPretreat.class).appendData(payment);
        IPay pay = (IPay) Class.forName(payment.getImplClassName()).newInstance();
        pay.doBiz(request);
        // The instance is returned so that run can ask it for its default query class.
        return pay;
    }

    static void run(CmbHKMetaDataImpl meta, String job, JSONObject request) throws ReflectiveOperationException {
        // accNo comes from the request JSON and is null when the request has none.
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(request.getString("accNo"));
        switch (job) {
            case "meta":
                System.out.println(meta.getBankName() + " " + meta.getBankVersionID());
                meta.getBankLoginConfig().forEach(c -> System.out.println("setting " + c.getKey().getBankConfigId() + " type=" + c.getType()
                        + " default=" + c.getDefaultValue() + " choices=" + c.getSourceValues()));
                meta.getPropertyConfig().getAllPropertyConfigItems().forEach(i -> System.out.println("property " + i.getKey() + " " + i.getMlName().loadKDString()));
                meta.getBizImplClasses().forEach(c -> System.out.println("service " + c.getName()));
                System.out.println("detail unique rule " + meta.getDetailUniqueRule());
                break;
            case "balance":
                service(meta, IBalance.class).doBiz(new BankBalanceRequest(acnt)).getBalances().forEach(b -> System.out.println(JSON.toJSONString(b)));
                break;
            case "todaydetail":
                // Today's detail uses today as both the start and the end date.
                print(service(meta, IDetail.class).doBiz(new BankDetailRequest(acnt, LocalDate.now(), LocalDate.now())).getDetails());
                break;
            case "hisdetail":
                // Dates are parsed by LocalDate.parse, so startDate and endDate must be ISO
                // yyyy-MM-dd.
                LocalDate startDate = LocalDate.parse(request.getString("startDate"));
                print(service(meta, IHisDetail.class).doBiz(new BankDetailRequest(acnt, startDate, LocalDate.parse(request.getString("endDate")))).getDetails());
                break;
            case "pay":
                // The same PaymentInfo object sits in payRequest, so the state printed after
                // paying shows what the plug-in set on it.
                PaymentInfo payment = request.toJavaObject(PaymentInfo.class);
                BankPayRequest payRequest = new BankPayRequest(Collections.singletonList(payment));
                IPay pay = pay(meta, payRequest);
                System.out.println("state " + payment.getPaymentState() + " bankRefID " + payment.getBankRefID());
                System.out.println(JSON.toJSONString(payment));
                // The query runs on the same request, and the synced line shows the payment as the
                // query left it.
                pay.defaultQueryClass().newInstance().doBiz(payRequest);
                System.out.println("synced " + payment.getPaymentState() + " " + payment.getBankStatus() + " " + payment.getBankMsg());
                break;
            case "query":
                PaymentInfo queried = request.toJavaObject(PaymentInfo.class);
                // Unlike the pay job, query uses the IQueryPay service listed in the metadata.
                service(meta, IQueryPay.class).doBiz(new BankPayRequest(Collections.singletonList(queried)));
                System.out.println("state " + queried.getPaymentState() + " " + queried.getBankStatus() + " " + queried.getBankMsg());
                break;
            default:
                throw new IllegalArgumentException("unknown job " + job);
        }
    }

    private static void print(List<DetailInfo> details) {
        details.forEach(d -> System.out.println(JSON.toJSONString(d)));
        // The count is printed after the rows, so an empty result prints only "0 rows".
        System.out.println(details.size() + " rows");
    }

    private static String read(String path) throws IOException {
        // The whole file is read at once as UTF-8.
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
